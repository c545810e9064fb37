/*
 * Routes a click on a chat message to the view holder by kind: kinds 0 and 1 share the message
 * text with different flags, and any other kind copies it.
 */
package app.ui.actions

import android.view.View
import app.chat.model.SpeechChat

class ChatActionClickListener(private val listener: ChatAdapter.ChatViewHolder, private val chat: SpeechChat, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> listener.shareMessage(chat.chat.text, "false")
            1 -> listener.shareMessage(chat.chat.text, "true")
            else -> listener.copyMessage(chat.chat.text, "false")
        }
    }
}
