/*
 * Runs the user repository's sttFirstUseSuspend on the IO dispatcher and returns its Boolean, so
 * the caller's dispatcher is not blocked by that call.
 */
package app.translation.coroutines

import app.user.preferences.sttFirstUseSuspend
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SttFirstUseRunner(private val viewModel: TranslationViewModel) {

    suspend fun run(): Boolean {
        return withContext(Dispatchers.IO) {
            viewModel.userRepository.sttFirstUseSuspend()
        }
    }
}
