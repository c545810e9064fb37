/*
 * Marks one chat as checked or unchecked by rewriting the matching item's isChecked in
 * historyFlow, then mirrors that choice in selectedItems, which DeleteChatsJob later reads as the
 * set of chats to delete.
 */
package app.menu.coroutines

import chathistory.ChatItem
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.flow.update

class AddSelectedChatJob(
    private val viewModel: MenuSharedViewModel,
    private val selected: Boolean,
    private val chatId: String
) {
    suspend operator fun invoke() {
        viewModel.historyFlow.update { state ->
            state.copy(
                chats = state.chats.map { item ->
                    if (item.id == chatId) {
                        item.copy(isChecked = selected)
                    } else {
                        item
                    }
                }
            )
        }

        // Both the displayed flag and selectedItems change here, so the checkboxes and the delete
        // set stay in step.
        if (selected) {
            viewModel.selectedItems.add(chatId)
        } else {
            viewModel.selectedItems.remove(chatId)
        }
    }
}
