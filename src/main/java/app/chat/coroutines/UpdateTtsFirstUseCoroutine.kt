/*
 * Calls updateTtsFirstUseSuspend on the user repository inside Dispatchers.IO, with no check
 * first, so every call runs the update.
 */
package app.chat.coroutines

import app.user.preferences.updateTtsFirstUseSuspend
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateTtsFirstUseCoroutine(
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            viewModel.userRepository.updateTtsFirstUseSuspend()
        }
    }
}
