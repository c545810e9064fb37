package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Updates the processed length of the chat input after a short pause.
 *
 * @property text Text entered in the chat
 */
internal class InputChatLambda(
    private val viewModel: ChatViewModel,
    private val text: String,
) {
    internal suspend operator fun invoke() {
        // delay is cancellable, so a run cancelled within 250 ms never updates the counter.
        delay(250)

        // Token count of the typed text, shown as the chat length counter (never below zero)
        val tokenCount = viewModel.tokenManager.countTokens(text)

        viewModel.uiState.update { it.copy(tokens = max(tokenCount, 0)) }
    }
}
