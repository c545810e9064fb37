/*
 * Exposes daily_chat_limit as a Flow<Int?>. Each collection runs the Preferences upstream through
 * MessageLimitCounterEmitter, so every snapshot yields one value.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageLimitCounterFlow(private val upstream: Flow<@JvmSuppressWildcards Preferences>) :
    Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(MessageLimitCounterEmitter(collector))
    }
}
