/*
 * Deletes every chat in selectedItems for the current feature on the IO dispatcher, then clears
 * the selection and reruns the search so the history list reloads.
 */
package app.menu.coroutines

import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class DeleteChatsJob(
    private val viewModel: MenuSharedViewModel
) {

    suspend operator fun invoke() {
        viewModel.historyFlow.update { it.copy(isLoading = true) }
        val selected = viewModel.selectedItems
        // selected is the same collection that clear() empties later, so the count is taken now;
        // deletedChatsCount then reports how many chats were removed.
        val count = selected.size
        val feature = viewModel.historyFlow.value.feature
        withContext(Dispatchers.IO) {
            viewModel.chatHistoryRepository.deleteHistory(feature, selected.map { it as String })
        }
        viewModel.selectedItems.clear()
        viewModel.search()
        viewModel.historyFlow.update { it.copy(deletedChatsCount = count) }
    }
}
