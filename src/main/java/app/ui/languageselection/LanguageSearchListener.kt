/*
 * Runs a SearchLanguageCoroutine for each text change it receives, launched on the IO dispatcher
 * in the scope of the activity's LanguageSelectionViewModel.
 */
package app.ui.languageselection

import androidx.lifecycle.viewModelScope
import app.text.DebouncingTextWatcher
import com.obrino.screen.translation.languageselection.LanguageSelectionActivity
import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageSearchListener(private val activity: LanguageSelectionActivity) : DebouncingTextWatcher.Listener {

    override fun onTextChanged(text: String) {
        (activity.viewModelLazy.value as LanguageSelectionViewModel).let {
            // Every call starts its own coroutine in viewModelScope, and all of them are cancelled
            // when the view model is cleared.
            it.viewModelScope.launch(Dispatchers.IO) {
                SearchLanguageCoroutine(it, text).run()
            }
        }
    }
}
