package app.translation.coroutines

import app.chat.model.Chat
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

class AppendUserMessageCoroutine(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.uiState.update {
            // Adds an empty placeholder chat, which a successful outcome later replaces through
            // dropLast(1).
            it.copy(
                isChatLoading = true,
                chats = it.chats + Chat(UUID.randomUUID().toString(), "", "", false, Date(), false),
                isChatInputRequestError = false,
            )
        }
    }
}
