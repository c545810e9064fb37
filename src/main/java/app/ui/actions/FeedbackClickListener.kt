/*
 * Records a chat reply's rating. Mode 0 restyles the feedback buttons, with dislike white and like
 * gray. Any other mode logs a Chat_Dislike event and shows a toast.
 */
package app.ui.actions

import android.view.View
import android.widget.Toast
import app.chat.model.SpeechChat
import com.gpt.myquyou.R

class FeedbackClickListener(
    private val holder: ChatAdapter.ChatViewHolder,
    private val chat: SpeechChat,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                holder.chatPartnerDisLike?.setBackgroundResource(R.drawable.bg_border_circle_white)
                // A layout without the like button restyles only the dislike button.
                holder.chatPartnerLike?.setBackgroundResource(R.drawable.bg_border_circle_gray)

                // Both branches report the chat id with false to the holder's listener, so they
                // differ only in styling versus logging and the toast.
                holder.onMessageClickListener(chat.chat.id, false)
            }

            else -> {
                // The event is logged before the listener call and the toast.
                holder.eventTracker.logEvent("Chat_Dislike", mapOf("user" to "true"))

                holder.onMessageClickListener(chat.chat.id, false)

                Toast.makeText(
                    holder.itemView.context,
                    holder.itemView.context.getString(R.string.label_dislike_chat),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
