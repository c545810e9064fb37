package app.ui.languageselection

import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.flow.update

class SearchLanguageCoroutine(
    private val viewModel: LanguageSelectionViewModel,
    private val text: String,
) {
    /**
     * Shows the languages whose label contains the text, ignoring case; a blank text shows all.
     */
    suspend fun run() {
        val query = text.trim()
        val found = viewModel.languageItems.filter { query.isEmpty() || it.nameLabel.contains(query, ignoreCase = true) }
        viewModel._state.update { it.copy(languageList = found.sortedWith(LanguageLabelComparator<LanguageSelectionItem>())) }
    }
}
