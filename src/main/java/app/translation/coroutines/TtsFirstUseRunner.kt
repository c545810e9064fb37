/*
 * Runs the user repository's ttsFirstUseSuspend on the IO dispatcher and returns its Boolean, so
 * the caller's dispatcher is not blocked by that call.
 */
package app.translation.coroutines

import app.user.preferences.ttsFirstUseSuspend
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TtsFirstUseRunner(private val viewModel: TranslationViewModel) {

    suspend fun run(): Boolean {
        return withContext(Dispatchers.IO) {
            viewModel.userRepository.ttsFirstUseSuspend()
        }
    }
}
