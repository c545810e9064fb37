/*
 * Runs SttFirstUseSuspend with the user repository on the IO dispatcher and returns its Boolean
 * result.
 */
package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.sttFirstUseCoroutine(): Boolean {
    return withContext(Dispatchers.IO) {
        val repository = this@sttFirstUseCoroutine.userRepository
        SttFirstUseSuspend(repository)
    }
}
