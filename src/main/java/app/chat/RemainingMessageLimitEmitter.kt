/*
 * Wraps a collector so each upstream Preferences snapshot is reduced to its
 * remaining_message_limit integer, or null when unset, before forwarding.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class RemainingMessageLimitEmitter<T>(private val collector: FlowCollector<Int?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This is the key SaveRemainingMessageLimitEdit writes, so stored values are never
        // negative.
        val remaining = (value as Preferences)[intPreferencesKey("remaining_message_limit")]
        return collector.emit(remaining)
    }
}
