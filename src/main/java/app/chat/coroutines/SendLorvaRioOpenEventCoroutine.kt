package app.chat.coroutines

import app.friends.LorvaRio
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendLorvaRioOpenEventCoroutine(
    private val viewModel: ChatViewModel,
    private val friendId: String
) {

    /**
     * Does nothing when no LorvaRio has this friendId: no count is stored and no event is sent.
     */
    suspend operator fun invoke() {
        // Find the correct LorvaRio instance using the friendId
        LorvaRio.all().firstOrNull { it.id == friendId }?.let { lorvaRio ->
            // Fetch the current session count for the specific AI Friend
            var currentSessionCount =
                withContext(Dispatchers.IO) {
                    viewModel.aiFriendsRepository.getSessionCount(lorvaRio.id)

                } ?: 0

            // A missing count reads as 0, so the first open stores and reports sessionNo 1, and a
            // stored 4 becomes 5.
            currentSessionCount++

            // Set the new session count for the specific AI Friend
            withContext(Dispatchers.IO) {
                viewModel.aiFriendsRepository.setSessionCount(lorvaRio.id, currentSessionCount)
            }

                // Track the analytics event with the session count
            viewModel.analyticsTracker.track(
                "AI_Friend_Open",
                mapOf(
                    Pair("model", lorvaRio.id),
                    Pair("sessionNo", currentSessionCount.toString())
                ),
            )
        }
    }
}
