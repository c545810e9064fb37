/*
 * Looks up the fairy tales benefit title from string resources through the Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object FairyTalesTitleGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_fairy_tales_title)
    }
}
