/*
 * Exposes remaining_message_limit as a Flow<Int?>. Each collection pipes the Preferences upstream
 * through RemainingMessageLimitEmitter, giving one value per snapshot.
 */
package app.chat

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemainingMessageLimitFlow(private val upstream: Flow<@JvmSuppressWildcards Preferences>) :
    Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(RemainingMessageLimitEmitter(collector))
    }
}
