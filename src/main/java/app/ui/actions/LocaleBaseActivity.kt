/*
 * Runs each subclass activity in the display language stored under display_language_code in the
 * language_config preferences. When a code is stored, attachBaseContext sets it as the default
 * Locale and attaches a context configured with that locale and layout direction. Otherwise, or
 * when newBase is null, the given context is attached unchanged.
 */
package app.ui.actions

import android.content.Context
import androidx.activity.ComponentActivity
import java.util.Locale

abstract class LocaleBaseActivity : ComponentActivity() {

    final override fun attachBaseContext(newBase: Context?) {
        val context = newBase?.let {
            val prefs = it.getSharedPreferences("language_config", Context.MODE_PRIVATE)
            val displayLanguageCode = prefs.getString("display_language_code", null)

            if (displayLanguageCode != null) {
                val locale = Locale(displayLanguageCode)
                // This changes the JVM-wide default locale, so formatting outside this activity
                // follows the stored language as well.
                Locale.setDefault(locale)
                val configuration = it.resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                it.createConfigurationContext(configuration)
            } else {
                null
            }
        }

        if (context != null) {
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }
}
