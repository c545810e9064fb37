/*
 * Copies a chat message's text through the view holder on click; kinds 0 and 1 both pass "true",
 * and any other kind passes "false".
 */
package app.ui.actions

import android.view.View
import app.chat.model.SpeechChat

class ChatFeedbackClickListener(private val listener: ChatAdapter.ChatViewHolder, private val chat: SpeechChat, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> listener.copyMessage(chat.chat.text, "true")
            1 -> listener.copyMessage(chat.chat.text, "true")
            else -> listener.copyMessage(chat.chat.text, "false")
        }
    }
}
