/*
 * Marks each history entry whose chatId matches as selected or not by replacing it in a copied
 * list, so the history state gets a new list, then makes the same change in selectedChats.
 */
package app.translation.coroutines

import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

class AddSelectedChatRunner(
    private val viewModel: TranslationViewModel,
    private val isSelected: Boolean,
    private val chatId: String
) {

    fun run() {

        viewModel.historyState.update { currentState ->
            val list = mutableListOf<TranslationEntitySelection>().apply {
                addAll(currentState.history)
            }
            // Setting an element by index does not change the list's size, so replacing entries
            // while iterating over that same list is allowed.
            list.forEachIndexed { index, chatIndexed ->
                if (chatIndexed.translation.chatId == chatId) {
                    list[index] = TranslationEntitySelection(
                        translation = chatIndexed.translation,
                        isSelected = isSelected
                    )
                }
            }
            currentState.copy(history = list)
        }
        if (isSelected)
            viewModel.selectedChats.add(chatId)
        else
            viewModel.selectedChats.remove(chatId)
    }
}
