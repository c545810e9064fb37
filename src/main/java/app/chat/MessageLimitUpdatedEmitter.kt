/*
 * Wraps a collector so each upstream Preferences snapshot is reduced to its
 * daily_chat_limit_last_update Long before being forwarded.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class MessageLimitUpdatedEmitter<T>(private val collector: FlowCollector<Long?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This is null when never written, and it is the key SetMessageLimitCounterUpdatedEdit
        // stores.
        val lastUpdate = (value as Preferences)[longPreferencesKey("daily_chat_limit_last_update")]
        return collector.emit(lastUpdate)
    }
}
