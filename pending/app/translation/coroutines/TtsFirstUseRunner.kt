package app.translation.coroutines

import app.user.preferences.TtsFirstUseSuspend
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TtsFirstUseRunner(private val viewModel: TranslationViewModel) {

    suspend fun run() {
        // The preference call runs on the IO dispatcher, and run suspends until it finishes.
        withContext(Dispatchers.IO) {
            app.user.preferences.TtsFirstUseSuspend()
        }
    }
}
