/*
 * When the timer fires, launches into the activity's lifecycle scope, which runs on the main
 * thread. There it clears the scheduled-refresh flag so another refresh can be queued, then
 * fetches the chat config again.
 */
package app.ui.actions

import androidx.lifecycle.lifecycleScope
import com.obrino.ChatActivity
import kotlinx.coroutines.launch
import java.util.TimerTask

class ChatTimerTask(val activity: ChatActivity) : TimerTask() {
    override fun run() {
        activity.lifecycleScope.launch {
            activity.isConfigRefreshScheduled = false
            activity.chatViewModel.fetchChatConfig()
        }
    }
}
