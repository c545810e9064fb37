/*
 * Reads the chat-opened count from the chat repository on the IO dispatcher and returns it to the
 * caller.
 */
package app.menu.coroutines

import app.chat.getChatOpened
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetChatOpenedJob(
    private val viewModel: MenuSharedViewModel
) {
    suspend operator fun invoke(): Int {
        return withContext(Dispatchers.IO) {
            viewModel.chatRepository.getChatOpened()
        }
    }
}
