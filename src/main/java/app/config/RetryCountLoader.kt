/*
 * Reads "retryCount" once by taking the first DataStore snapshot, so later changes are not
 * observed; an unset key yields 0.
 */
package app.config

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class RetryCountLoader(private val manager: ChatConfigManager) {
    suspend fun getRetryCount(): Int =
        manager.context.getDataStore().data.map { preferences ->
            preferences[intPreferencesKey("retryCount")]
        }.first() ?: 0
}
