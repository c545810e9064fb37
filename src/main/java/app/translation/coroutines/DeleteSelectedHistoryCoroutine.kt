/*
 * Deletes the selected history rows on the IO dispatcher, clears the selection, then starts a
 * separate history reload and reports how many rows were removed.
 */
package app.translation.coroutines

import androidx.lifecycle.viewModelScope
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteSelectedHistoryCoroutine(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        // isLoading is set here but never reset in this class; only the launched
        // LoadHistoryCoroutine sets it back to false.
        viewModel.historyState.update {
            it.copy(isLoading = true, deletedHistoryCount = 0)
        }

        val selectedItems = viewModel.selectedHistory
        // The size is read before clear(), so three selected items report deletedHistoryCount = 3.
        val total = selectedItems.size

        withContext(Dispatchers.IO) {
            viewModel.repository.deleteTranslationHistory(selectedItems)
        }

        selectedItems.clear()

        // The reload is launched, not awaited, so the count below can be published before the
        // reload finishes.
        viewModel.viewModelScope.launch {
            LoadHistoryCoroutine(viewModel)()
        }

        viewModel.historyState.update {
            it.copy(deletedHistoryCount = total)
        }
    }
}
