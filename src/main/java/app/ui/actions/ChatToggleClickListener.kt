/*
 * Shares a chat message's text through the view holder on click, passing "false" for kind 0 and
 * "true" for every other kind.
 */
package app.ui.actions

import android.view.View
import app.chat.model.SpeechChat

class ChatToggleClickListener(private val listener: ChatAdapter.ChatViewHolder, private val chat: SpeechChat, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> listener.shareMessage(chat.chat.text, "false")
            else -> listener.shareMessage(chat.chat.text, "true")
        }
    }
}
