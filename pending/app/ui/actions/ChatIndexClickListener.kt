package app.ui.actions

import android.view.View
import app.chat.model.SpeechChat

/**
 * Every kind calls onSpeakClick with the same text and index.
 */
class ChatIndexClickListener(private val listener: ChatAdapter.ChatViewHolder, private val chat: SpeechChat, private val index: Int, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> listener.onSpeakClick(chat.chat.text, index)
            else -> listener.onSpeakClick(chat.chat.text, index)
        }
    }
}
