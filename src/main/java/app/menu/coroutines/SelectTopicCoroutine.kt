/*
 * Marks one topic as chosen in the idea state by rebuilding the topic list with check flags, then
 * storing it together with the selection.
 */
package app.menu.coroutines

import app.chat.model.Topic
import app.idea.SelectableTopic
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.flow.update

suspend fun selectTopicCoroutine(viewModel: MenuSharedViewModel, selectedTopic: Topic) {
    // A topic is checked only when its topicId matches, so every entry sharing that id gets
    // checked.
    val topics = viewModel.ideaFlow.value.topics.map {
        SelectableTopic(
            topic = it.topic,
            isChecked = it.topic.topicId == selectedTopic.topicId,
        )
    }
    viewModel.ideaFlow.update { state ->
        state.copy(topics = topics, selectedTopic = selectedTopic)
    }
}
