/*
 * Caption getter that ignores its Context and always returns an empty string.
 */
package app.paywall

import android.content.Context

object ChatHistoryCaptionGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ""
    }
}
