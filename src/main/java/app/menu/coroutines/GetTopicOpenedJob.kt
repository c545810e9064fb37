/*
 * Returns the opened count for one topic by running TopicOpenedCountLoader with the topic's id on
 * the IO dispatcher, passing it that block's coroutine scope.
 */
package app.menu.coroutines

import app.chat.TopicOpenedCountLoader
import app.chat.model.Topic
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetTopicOpenedJob(
    private val viewModel: MenuSharedViewModel,
    private val topic: Topic
) {
    suspend operator fun invoke(): Int {
        return withContext(Dispatchers.IO) {
            TopicOpenedCountLoader(viewModel.chatRepository, topic.topicId)(this)
        }
    }
}
