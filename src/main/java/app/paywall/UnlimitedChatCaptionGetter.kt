/*
 * Looks up the unlimited chat benefit caption from string resources through the supplied Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object UnlimitedChatCaptionGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.benefit_unlimited_chat_caption)
    }
}
