/*
 * Collects ideaLive and, on each IdeaUiState, gives topicAdapter the topics and messageAdapter the
 * templates of the selected topic.
 */
package app.lorvario

import app.idea.IdeaUiState
import com.obrino.screen.menu.fragments.IdeaFragment
import kotlinx.coroutines.flow.FlowCollector

class IdeaActionJob(private val fragment: IdeaFragment) {

    suspend fun run() {
        fragment.sharedViewModel.ideaLive.collect(IdeaListCollector(fragment))
    }

    class IdeaListCollector(private val fragment: IdeaFragment) : FlowCollector<IdeaUiState> {
        override suspend fun emit(value: IdeaUiState) {
            fragment.topicAdapter.submitList(value.topics)
            // With no selected topic, the message list is cleared by submitting an empty list.
            fragment.messageAdapter.submitList(value.selectedTopic?.templates ?: emptyList())

        }
    }
}
