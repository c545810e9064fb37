/*
 * Waits 250 ms, then counts the query's tokens and stores that count in the UI state, with
 * negative results stored as zero.
 */
package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.math.max

class InputChatDelayCoroutine(private val viewModel: TranslationViewModel, private val query: String) {
    suspend operator fun invoke() {
        delay(250)

        viewModel.tokenManager.countTokens(query).let {
            viewModel._uiState.update {
                ui -> ui.copy(tokens = max(it, 0))
            }
        }
    }
}
