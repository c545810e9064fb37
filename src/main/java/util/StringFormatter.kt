package util

import android.content.Context
import app.locale.LocaleContext

/**
 * Resolves string resources in the language chosen in the app, filling format arguments.
 */
object StringFormatter {
    fun format(context: Context, resId: Int, vararg args: Any?): String =
        LocaleContext.wrap(context).getString(resId, *args)

    fun formatResource(context: Context, resId: Int, vararg args: Any?): String = format(context, resId, *args)

    fun localizedString(context: Context, resId: Int): String = LocaleContext.wrap(context).getString(resId)
}

fun formatString(context: Context, resId: Int): String = StringFormatter.localizedString(context, resId)
