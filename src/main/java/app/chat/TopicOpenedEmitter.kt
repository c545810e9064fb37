/*
 * Wraps a collector so each upstream Preferences snapshot is reduced to the opened count of one
 * topic, or null when unset, before forwarding.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class TopicOpenedEmitter<T>(
    private val collector: FlowCollector<Int?>,
    private val topicId: String
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val openedCount = (value as Preferences).let {
            // The key is built per topic, so topicId "news" reads topic_opened_room_news. Each
            // topic therefore keeps its own counter.
            val openCount = it[intPreferencesKey("topic_opened_room_$topicId")]
            openCount
        }

        return collector.emit(openedCount)
    }

}
