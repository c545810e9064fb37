/*
 * Logs the ai_friends feature event Chat_First_Message through Analytics when
 * aiFriendsChatFirstUseSuspend on the user repository returns true, and then calls
 * AiFriendsChatFirstUseUpdater; when it returns false, nothing is logged or updated.
 */
package app.chat.coroutines

import analytics.Analytics
import app.user.preferences.aiFriendsChatFirstUseSuspend
import app.user.preferences.AiFriendsChatFirstUseUpdater
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendEventFirstMessageTrackingCoroutine(
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        // The repository check runs on Dispatchers.IO, while the logging below runs back on the
        // caller's context.
        if (withContext(Dispatchers.IO) {
                viewModel.userRepository.aiFriendsChatFirstUseSuspend()
            }
        ) {
            Analytics.logEvent(
                "feature",
                "ai_friends",
                viewModel.analyticsTracker,
                "Chat_First_Message"
            )
            withContext(Dispatchers.IO) {
                AiFriendsChatFirstUseUpdater(viewModel.userRepository).updateFirstUse()
            }
        }
    }
}
