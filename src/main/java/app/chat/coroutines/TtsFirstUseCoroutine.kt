/*
 * Calls ttsFirstUseSuspend on the user repository under the IO dispatcher and returns its Boolean
 * result.
 */
package app.chat.coroutines

import app.user.preferences.ttsFirstUseSuspend
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.ttsFirstUseCoroutine(): Boolean {
    return withContext(Dispatchers.IO) {
        val repository = this@ttsFirstUseCoroutine.userRepository
        repository.ttsFirstUseSuspend()
    }
}
