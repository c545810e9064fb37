/*
 * Reads the remaining message limit once from the repository's DataStore.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class RemainingMessageLimitLoader(private val repository: ChatRepository) :
    suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        // first() takes only the current snapshot and stops collecting. An unset key gives null,
        // which becomes 0.
        return RemainingMessageLimitFlow(repository.getDataStore(repository.context).data)
            .first() ?: 0
    }
}
