/*
 * Looks up the full access benefit title from string resources through the Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object FullAccessTitleGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_full_access_title)
    }
}
