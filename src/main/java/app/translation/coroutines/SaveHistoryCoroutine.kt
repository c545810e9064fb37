/*
 * Saves one translation history row on the IO dispatcher, built from the user's chat message, with
 * the two constructor strings stored as the source and target language codes.
 */
package app.translation.coroutines

import app.chat.model.Chat
import com.obrino.screen.translation.TranslationViewModel
import app.data.translation.TranslationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveHistoryCoroutine(
    private val userMessage: Chat,
    private val sourceText: String,
    private val translationText: String,
    private val viewModel: TranslationViewModel
) {
    /**
     * Nothing here stores the translated text; SaveResultHistoryCoroutine later passes the final
     * text to updateTranslationResult under a chat id.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // Inserts a single row. sourceMessage holds the chat's message, and createdAt is the
            // chat's updatedAt, not the save time. targetMessage starts null.
            viewModel.repository.insertHistory(
                listOf(
                    TranslationEntity(
                        id = 0,
                        chatId = userMessage.chatId,
                        sourceLanguageCode = sourceText,
                        targetLanguageCode = translationText,
                        sourceMessage = userMessage.message,
                        targetMessage = null,
                        createdAt = userMessage.updatedAt.time
                    )
                )
            )
        }
    }
}
