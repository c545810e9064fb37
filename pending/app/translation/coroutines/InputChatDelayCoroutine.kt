package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.math.max

class InputChatDelayCoroutine(private val viewModel: TranslationViewModel, private val query: String) {
    suspend operator fun invoke() {
        // Cancelling during this 250 ms pause skips the lookup.
        delay(250)

        viewModel.translationRepository(query).let {
            viewModel.uiState.update {
                // Negative results are shown as 0.
                ui -> ui.copy(chatInputProgress = max(it, 0))
            }
        }
    }
}
