/*
 * Runs TotalTopicOpenedLoader against the chat repository on the IO dispatcher and returns its Int
 * result, passing the loader the IO block's scope.
 */
package app.menu.coroutines

import app.chat.TotalTopicOpenedLoader
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTopicOpenedRefreshJob(
    private val viewModel: MenuSharedViewModel
) {
    suspend operator fun invoke(): Int {
        return withContext(Dispatchers.IO) {
            TotalTopicOpenedLoader(viewModel.chatRepository)(this)
        }
    }
}
