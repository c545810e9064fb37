/*
 * Reads the stored target language from the view model's repository on the IO dispatcher and
 * returns what loadTargetLanguage gives.
 */
package app.ui.languageselection

import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTargetLanguageCoroutine(private val viewModel: LanguageSelectionViewModel) {
    suspend fun run() =
        viewModel.repository.let {
            withContext(Dispatchers.IO) { it.loadTargetLanguage() }
        }
}
