/*
 * Wraps a collector so each upstream value is cast to Preferences and reduced to its
 * daily_chat_limit integer before being forwarded.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class MessageLimitCounterEmitter<T>(private val collector: FlowCollector<Int?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value is null when the key is unset, and the cast throws if upstream emits anything
        // other than Preferences.
        val counter = (value as Preferences)[intPreferencesKey("daily_chat_limit")]
        return collector.emit(counter)
    }
}
