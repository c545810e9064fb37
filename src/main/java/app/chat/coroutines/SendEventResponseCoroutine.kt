/*
 * Logs the ai_friends feature event Chat_First_Response when AiFriendsChatResponseFirstUseFetcher
 * returns true, and then calls the matching updater, so both the event and the update depend on
 * one fetched Boolean.
 */
package app.chat.coroutines

import analytics.Analytics
import app.user.preferences.AiFriendsChatResponseFirstUseFetcher
import app.user.preferences.AiFriendsChatResponseFirstUseUpdater
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendEventResponseCoroutine(
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        if (withContext(Dispatchers.IO) {
                AiFriendsChatResponseFirstUseFetcher(viewModel.userRepository).fetch()
            }
        ) {
            Analytics.logEvent(
                "feature",
                "ai_friends",
                viewModel.analyticsTracker,
                "Chat_First_Response"
            )
            // Called only after logEvent returns, on Dispatchers.IO; when the fetch returned
            // false, this step is skipped as well.
            withContext(Dispatchers.IO) {
                AiFriendsChatResponseFirstUseUpdater(viewModel.userRepository).updateFirstUse()

            }
        }
    }
}
