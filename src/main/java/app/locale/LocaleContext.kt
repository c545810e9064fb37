package app.locale

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

/**
 * Wraps a context so that its resources follow the language chosen in the app (the application
 * locales of AppCompat); with none chosen, the context is returned as it is.
 */
class LocaleContext private constructor() {
    companion object LocaleContextFactory {
        fun wrap(context: Context): Context {
            val locale = AppCompatDelegate.getApplicationLocales()[0] ?: return context
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        }
    }
}
