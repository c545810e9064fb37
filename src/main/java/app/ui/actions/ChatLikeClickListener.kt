/*
 * Handles taps on a chat message's like controls, choosing behavior by kind. Kind 0 sets the like
 * and dislike button backgrounds and reports a like for the chat's id through the holder's
 * onMessageClickListener. Any other kind tracks a "Chat_Like" event with user set to "true",
 * reports the same like and shows a short toast.
 */
package app.ui.actions

import android.view.View
import android.widget.Toast
import app.chat.model.SpeechChat
import com.gpt.myquyou.R

class ChatLikeClickListener(
    private val owner: ChatAdapter.ChatViewHolder,
    private val chat: SpeechChat,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The like button shows as chosen and the dislike button as not; a layout without
                // them skips them.
                owner.chatPartnerDisLike?.setBackgroundResource(R.drawable.bg_border_circle_gray)
                owner.chatPartnerLike?.setBackgroundResource(R.drawable.bg_border_circle_white)
                owner.onMessageClickListener(chat.chat.id, true)
            }
            else -> {
                val buttonName = "Chat_Like"
                val params: Map<String, String> = mapOf("user" to "true")
                // The event is tracked before the like is reported, so it is logged even if the
                // callback fails.
                owner.eventTracker.track(buttonName, params)

                owner.onMessageClickListener(chat.chat.id, true)

                Toast.makeText(
                    owner.itemView.context,
                    owner.itemView.context.getString(R.string.label_like_chat),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
