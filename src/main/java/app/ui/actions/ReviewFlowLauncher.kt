/*
 * Records through the chat activity's user repository, on the IO dispatcher, that the review
 * dialog was shown.
 */
package app.ui.actions

import com.obrino.ChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReviewFlowLauncher(private val activity: ChatActivity) {

    suspend fun launch() {
        withContext(Dispatchers.IO) {
            activity.userRepository.setLastReviewDialogShow()
        }
    }

}
