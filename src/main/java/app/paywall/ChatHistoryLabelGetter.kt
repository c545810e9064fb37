/*
 * Resolves the chat history screen label from string resources through the given Context.
 */
package app.paywall

import android.content.Context
import com.gpt.myquyou.R

object ChatHistoryLabelGetter : (Context) -> String {
    override fun invoke(ctx: Context): String {
        return ctx.getString(R.string.label_chat_history_screen)
    }
}
