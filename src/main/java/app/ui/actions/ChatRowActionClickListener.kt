/*
 * One click listener shared by several lists, which picks its action by kind. Kind 0 forwards an
 * AI task category to its holder's callback and kind 1 forwards a message template. Any other kind
 * copies a chat message's text to the clipboard, tracks "Chat_Copy" and confirms with a toast. The
 * holder and payload must have the types that their kind expects, or the casts throw
 * ClassCastException.
 */
package app.ui.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.lorvario.MessageTemplateAdapter
import app.aitask.AiTaskCategorySelection
import app.chat.model.SpeechChat
import app.chat.model.Template
import com.gpt.myquyou.R
import com.obrino.screen.translation.fragments.ChatAdapter

class ChatRowActionClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val payload: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (holder as AiTaskCategoryAdapter.AiTaskCategoryViewHolder)
                    .onClick(payload as AiTaskCategorySelection)
            }
            1 -> {
                (holder as MessageTemplateAdapter.TemplateViewHolder)
                    .onClick(payload as Template)
            }
            else -> {
                // Every kind except 0 and 1 reaches this branch, so it needs a ChatViewHolder and
                // a SpeechChat payload.
                val viewHolder = holder as ChatAdapter.ChatViewHolder
                val it = payload as SpeechChat
                val params: Map<String, String> = mapOf("user" to "true")
                viewHolder.eventTracker.track("Chat_Copy", params)

                val clipboard =
                    viewHolder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text goes in as a plain-text clip labeled "chat" and replaces the current
                // primary clip.
                val clip = ClipData.newPlainText("chat", it.chat.text)
                clipboard.setPrimaryClip(clip)

                Toast.makeText(
                    viewHolder.itemView.context,
                    viewHolder.itemView.context.getString(R.string.message_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
