/*
 * Handles a click in one of two ways, chosen by kind: it either forwards an AiTask to its row's
 * callback or copies a chat message's text to the clipboard.
 */
package app.ui.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.gpt.myquyou.R
import app.chat.model.SpeechChat
import com.obrino.screen.translation.fragments.ChatAdapter
import profile.model.AiTask

/**
 * holder and item are typed Any-like because kind decides their real types; a mismatched pair
 * throws ClassCastException on click.
 */
class ItemActionListener(val holder: RecyclerView.ViewHolder, val item: Any, val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                (holder as AiTaskAdapter.TaskViewHolder).onClick(item as AiTask)
            }
            else -> { // chat item copy
                holder as ChatAdapter.ChatViewHolder
                item as SpeechChat
                // The copy is tracked with user set to "false" before the clipboard is touched.
                holder.eventTracker.track("Chat_Copy", mapOf("user" to "false"))
                val context = holder.itemView.context
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The "chat" label is only the clip's description; the copied content is the
                // message text.
                val clip = ClipData.newPlainText("chat", item.chat.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, holder.itemView.context.getString(R.string.message_copied), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
