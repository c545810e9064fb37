package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveResultHistoryCoroutine(
    private val viewModel: TranslationViewModel,
    private val chatId: String,
    private val translation: String
) {
    /**
     * Launched once a streamed response completes, storing its final text against the message of chatId.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            viewModel.repository.updateTranslationResult(chatId, translation)
        }
    }
}
