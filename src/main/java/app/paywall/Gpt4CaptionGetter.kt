/*
 * Looks up the GPT-4 benefit caption from string resources through the Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object Gpt4CaptionGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_gpt_4_caption)
    }
}
