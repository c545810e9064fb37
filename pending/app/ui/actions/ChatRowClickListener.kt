package app.ui.actions

import android.view.View
import app.chat.model.SpeechChat

/**
 * For every kind value, this forwards the chat's templateName and the row position to
 * onSpeakClick.
 */
class ChatRowClickListener(
    private val owner: ChatAdapter.ChatViewHolder,
    private val chat: SpeechChat,
    private val position: Int,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.onSpeakClick(chat.chat.templateName, position)
            else -> owner.onSpeakClick(chat.chat.templateName, position)
        }
    }
}
