/*
 * Reloads translation history on the IO dispatcher, with isLoading set true before the load and
 * false after it, and replaces the history list with the loaded items.
 */
package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoadHistoryCoroutine(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.historyState.update {
            it.copy(isLoading = true)
        }

        val items = withContext(Dispatchers.IO) {
            viewModel.repository.loadTranslationHistory()
        }

        // Each item is rebuilt with isSelected = false, so any earlier selection flags are
        // dropped.
        viewModel.historyState.update {
            it.copy(isLoading = false, history = items.map { item ->
                TranslationEntitySelection(item, isSelected = false)
            })
        }
    }
}
