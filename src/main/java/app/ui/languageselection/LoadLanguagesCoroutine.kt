/*
 * Asks the activity's view model to load languages, passing the activity, its language type and
 * its currently selected language.
 */
package app.ui.languageselection

import com.obrino.screen.translation.languageselection.LanguageSelectionActivity
import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel

class LoadLanguagesCoroutine(private val activity: LanguageSelectionActivity) {
    suspend fun run() {
        (activity.viewModelLazy.value as LanguageSelectionViewModel).loadLanguages(
            activity,
            activity.languageTypeLazy.value,
            activity.selectedLanguageLazy.value
        )
    }
}
