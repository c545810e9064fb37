/*
 * Marks a chat as opened by running SaveChatOpened against the view model's chat repository on the
 * IO dispatcher.
 */
package app.menu.coroutines

import app.chat.SaveChatOpened
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveChatOpenedCoroutine(
    viewModel: MenuSharedViewModel,
    chatId: Int
) {
    withContext(Dispatchers.IO) {
        SaveChatOpened(viewModel.chatRepository, chatId).run()
    }
}
