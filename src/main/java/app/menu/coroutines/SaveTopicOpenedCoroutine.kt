/*
 * Hands SaveTopicOpened only the topic's topicId plus the index, running it on the IO dispatcher
 * rather than the caller's.
 */
package app.menu.coroutines

import app.chat.model.Topic
import app.chat.SaveTopicOpened
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveTopicOpenedCoroutine(
    viewModel: MenuSharedViewModel,
    topic: Topic, index: Int
) {
    withContext(Dispatchers.IO) {
        SaveTopicOpened(viewModel.chatRepository, topic.topicId, index).run()
    }
}
