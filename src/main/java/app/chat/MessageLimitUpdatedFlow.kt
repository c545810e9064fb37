/*
 * Exposes daily_chat_limit_last_update as a Flow<Long?>. Each collection pipes the Preferences
 * upstream through MessageLimitUpdatedEmitter, giving one value per snapshot.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageLimitUpdatedFlow(private val upstream: Flow<@JvmSuppressWildcards Preferences>) :
    Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(MessageLimitUpdatedEmitter(collector))
    }
}
