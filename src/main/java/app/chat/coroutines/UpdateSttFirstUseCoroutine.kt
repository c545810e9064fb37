/*
 * Calls UpdateSttFirstUse on the view model's user repository, switching to Dispatchers.IO and
 * suspending until the update returns.
 */
package app.chat.coroutines

import app.user.preferences.UpdateSttFirstUse
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateSttFirstUseCoroutine(
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            UpdateSttFirstUse(viewModel.userRepository).update()
        }
    }
}
