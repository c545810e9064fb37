/*
 * Handles two click modes on the chat screen. Mode 0 clears the chats and closes the activity. Any
 * other mode sends the chat input, but only when it is not blank.
 */
package app.ui.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chat.coroutines.clearChats
import com.obrino.ChatActivity
import kotlinx.coroutines.launch

class ChatClickListener(
    private val activity: ChatActivity,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val chatViewModel = activity.chatViewModel
                chatViewModel.viewModelScope.launch {
                    chatViewModel.clearChats()
                }
                // finish() runs right after the launch and does not wait for clearChats to
                // complete.
                activity.finish()
            }

            else -> {
                val userInput = activity.chatInput.text.toString()
                // Empty or whitespace-only input sends nothing.
                if (!userInput.isBlank()) {
                    activity.lifecycleScope.launch { app.ui.actions.SendMessageCoroutine(activity).sendMessage() }
                }
            }
        }
    }
}
