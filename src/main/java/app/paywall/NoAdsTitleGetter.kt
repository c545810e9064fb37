/*
 * Looks up the no ads benefit title from string resources through the Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object NoAdsTitleGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_no_ads_title)
    }
}
