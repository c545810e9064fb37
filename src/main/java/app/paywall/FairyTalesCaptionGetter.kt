/*
 * Looks up the fairy tales benefit caption from string resources through the supplied Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object FairyTalesCaptionGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_fairy_tales_caption)
    }
}
