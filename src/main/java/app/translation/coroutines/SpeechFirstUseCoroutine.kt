package app.translation.coroutines

import app.user.preferences.UpdateSttFirstUse
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeechFirstUseCoroutine(private val viewModel: TranslationViewModel) {
    /**
     * Marks speech input as used, so STT_FirstUse is logged only once.
     */
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            UpdateSttFirstUse(viewModel.userRepository).update()
        }
    }
}
