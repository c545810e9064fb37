/*
 * Fills the menu's starting state in order: the subscribed flag from purchase history, the idea
 * screen's topics, the home list's classic and grammar topics, and finally a search. Categories
 * are fetched once and split by id prefix, so ids starting with "old" reach only the home list.
 */
package app.menu.coroutines

import app.chat.model.Topic
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import idea.SelectableTopic
import kotlinx.coroutines.flow.update
import template.ChatTextState

class InitializeJob(
    private val viewModel: MenuSharedViewModel
) {

    suspend operator fun invoke() {
        val hasPurchaseHistory = viewModel.subscriptionManager.hasPurchaseHistory()
        viewModel.homeStatusFlow.update {
            it.copy(isSubscribed = hasPurchaseHistory)
        }

        val categories = viewModel.chatRepository.getCategories()
        val topics = categories.filterNot {
            it.topicId.startsWith("old", ignoreCase = true)
        }
        // Only the first remaining topic starts selected; if the filter leaves no topics, first()
        // throws NoSuchElementException.
        viewModel.ideaFlow.update { state ->
            state.copy(
                topics = topics.mapIndexed { index, topic ->
                    SelectableTopic(topic, index == 0)
                },
                selectedTopic = topics.first()
            )
        }

        val idClassicTopic = listOf<String>(
            "old_general",
            "old_education",
            "old_relationships",
            "old_health",
            "old_sport",
            "old_horoscope",
        )
        // Classic topics follow the order of idClassicTopic, so "old_health" comes before
        // "old_sport" whatever order the repository returns.
        val classic: List<Topic> = categories.filter { it.topicId in idClassicTopic }.sortedWith(IndexOrderComparator(idClassicTopic))
        val grammarTopics = categories.filter { it.topicId.startsWith("old_grammar") }
        viewModel.homeListFlow.update { state ->
            ChatTextState(classic, state.previousTopic, state.chatText, grammarTopics)
        }

        viewModel.search()
    }

    // Sorts topics by the position of their id in the given order list.
    class IndexOrderComparator(private val order: List<String>): Comparator<Topic> {
        override fun compare(o1: Topic, o2: Topic): Int {
            // An id missing from the order list gets indexOf -1 and sorts first; the filter in
            // invoke keeps only listed ids.
            return order.indexOf(o1.topicId) compareTo order.indexOf(o2.topicId)
        }
    }
}
