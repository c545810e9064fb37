/*
 * Looks up the full access benefit caption from string resources through the supplied Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object FullAccessCaptionGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_full_access_caption)
    }
}
