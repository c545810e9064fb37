/*
 * Wraps a collector so each upstream Preferences snapshot is reduced to the topic_opened integer,
 * or null when unset, before forwarding.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class TotalTopicOpenedEmitter<T>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val totalOpened = (value as Preferences).let {
            // This is a single key, separate from the per-topic topic_opened_room_ keys.
            it[intPreferencesKey("topic_opened")]
        }

        return collector.emit(totalOpened)
    }

}
