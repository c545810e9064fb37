/*
 * Saves a chosen language through the view model's repository on the IO dispatcher, using the
 * source or the target setter depending on key.
 */
package app.ui.languageselection

import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveSelectedLanguageCoroutine(
    private val key: String,
    private val viewModel: LanguageSelectionViewModel,
    private val language: String
) {
    suspend fun run() {
        // Only the exact key source_language selects the source setter; any other key, including a
        // misspelled one, saves the target language.
        if (key == "source_language") {
            viewModel.repository.let {
                withContext(Dispatchers.IO) {
                    it.setSourceLanguage(language)
                }
            }
        } else {
            viewModel.repository.let {
                withContext(Dispatchers.IO) {
                    it.setTargetLanguage(language)
                }
            }
        }
    }
}
