/*
 * Turns a tap on a translation history row into a selection toggle, but only while the history
 * screen is in delete mode; otherwise the tap is ignored.
 */
package com.obrino.screen.translation.fragments

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.translation.coroutines.TranslationEntitySelection

class HistoryItemClickAction(
    private val fragment: TranslationHistoryFragment,
) : (TranslationEntitySelection) -> Unit {

    override fun invoke(item: TranslationEntitySelection) {
        val viewModel = fragment.viewModel
        if (viewModel.historyState.value.isDeleteMode) {
            // The new state is the inverse of the row's current flag, so tapping a selected row
            // deselects it.
            val selected = !item.isSelected
            val id = item.translation.chatId
            viewModel.viewModelScope.launch {
                viewModel.addSelectedChat(selected, id)
            }
        }
    }
}
