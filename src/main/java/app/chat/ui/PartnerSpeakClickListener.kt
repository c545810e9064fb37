/*
 * Click listener that passes a speech chat's text and its position to the view holder's item click
 * listener.
 */
package app.chat.ui

import android.view.View
import app.chat.model.SpeechChat
import com.obrino.screen.translation.fragments.ChatAdapter

class PartnerSpeakClickListener(
    private val owner: ChatAdapter.ChatViewHolder,
    private val chat: SpeechChat,
    private val position: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val chatText = chat.chat.text
        owner.itemClickListener.onItemClick(position, chatText)
    }
}
