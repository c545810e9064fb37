/*
 * Makes the same repository call as the chat-screen version, from the translation activity: marks
 * the review dialog shown, off the main thread.
 */
package app.ui.actions

import com.obrino.TranslationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReviewFlowUserUpdater(private val activity: TranslationActivity) {

    suspend fun update() {
        withContext(Dispatchers.IO) {
            activity.userRepository.setLastReviewDialogShow()
        }
    }

}
