/*
 * Stores the index through SaveLastTopicOpened on the IO dispatcher, suspending the caller until
 * its run returns.
 */
package app.menu.coroutines

import app.chat.SaveLastTopicOpened
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveTopicOpenedAltCoroutine(
    viewModel: MenuSharedViewModel,
    index: Int
) {
    withContext(Dispatchers.IO) {
        SaveLastTopicOpened(viewModel.chatRepository, index).run()
    }
}
