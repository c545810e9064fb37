/*
 * Reads topic_opened once from the repository's DataStore, using only the first snapshot and
 * returning 0 when the key is unset.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class TotalTopicOpenedLoader(private val repository: ChatRepository) :
    suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int =
        TotalTopicOpenedFlow(repository.getDataStore(repository.context).data)
            .first() ?: 0
}
