/*
 * Exposes one topic's opened count as a Flow<Int?>. Each collection pipes the Preferences upstream
 * through a TopicOpenedEmitter bound to the same topicId.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TopicOpenedFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
    private val topicId: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(TopicOpenedEmitter(collector, topicId))
    }
}
