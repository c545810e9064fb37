/*
 * Routes a click to one of two handlers chosen by kind: 0 treats owner and target as a chat view
 * holder and speech chat and passes the chat text on, while any other value treats them as an age
 * adapter and its item.
 */
package app.chat.ui

import android.view.View
import app.chat.model.SpeechChat
import app.fairy.model.AgeFairyModel
import com.obrino.screen.translation.fragments.ChatAdapter
import com.obrino.screen.writer.chat.SecondChatFairyFragment

class ChatActionClickListener(
    private val position: Int,
    private val owner: Any,
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The casts assume owner and target match kind; a mismatched pair throws
        // ClassCastException only when the view is clicked, not at construction.
        when (kind) {
            0 -> {
                val holder = owner as ChatAdapter.ChatViewHolder
                val chat = target as SpeechChat
                holder.itemClickListener.onItemClick(position, chat.chat.text)
            }
            else -> {
                val adapter = owner as SecondChatFairyFragment.AgeAdapter
                val item = target as AgeFairyModel
                adapter.onItemClick(item, position)
            }
        }
    }
}
