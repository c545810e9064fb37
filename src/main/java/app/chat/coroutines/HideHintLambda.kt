package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records the review hint as shown, on the IO dispatcher.
 */
internal class HideHintLambda(private val viewModel: ChatViewModel) {
    /**
     * Runs on IO so the repository write stays off the caller's dispatcher.
     */
    internal suspend operator fun invoke() =
        withContext(Dispatchers.IO) { viewModel.userRepository.saveLastReviewHintShow() }
}
