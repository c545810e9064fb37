/*
 * Reads one topic's opened count once from the repository's DataStore through TopicOpenedFlow.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class TopicOpenedCountLoader(
    private val repository: ChatRepository,
    private val topicId: String
) :
    suspend (CoroutineScope) -> Int {
    /**
     * Only the first snapshot is used, and 0 is returned when nothing is stored for this topic.
     */
    override suspend fun invoke(scope: CoroutineScope): Int =
        TopicOpenedFlow(repository.getDataStore(repository.context).data, topicId)
            .first() ?: 0
}
