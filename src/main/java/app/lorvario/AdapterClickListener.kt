/*
 * Handles a click on a list row by its type code: type 0 passes the data as a Topic to a
 * TopicAdapter.TopicViewHolder's onClick, and any other type logs a Chat_Share event and opens the
 * system chooser to share the data's chat text as plain text.
 */
package app.lorvario

import android.content.Intent
import android.view.View
import app.chat.model.SpeechChat
import app.chat.model.Topic
import com.gpt.myquyou.R
import com.obrino.screen.translation.fragments.ChatAdapter

class AdapterClickListener(private val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                           private val data: Any,
                           private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // The caller must pair each type with the matching holder and data classes, since the
        // casts below fail otherwise.
        when (type) {
            0 -> {
                // Topic item click
                val holder = holder as TopicAdapter.TopicViewHolder
                holder.onClick(data as Topic)
            }

            else -> {
                // Share the chat message text
                val holder = holder as ChatAdapter.ChatViewHolder
                holder.eventTracker.logEvent("Chat_Share", mapOf("user" to "true"))
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, (data as SpeechChat).chat.text)
                val shareIntent = Intent.createChooser(
                    intent,
                    holder.itemView.context.getString(R.string.message_share_via)
                )
                holder.itemView.context.startActivity(shareIntent)
            }
        }
    }
}
