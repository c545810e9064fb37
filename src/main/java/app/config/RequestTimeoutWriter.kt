/*
 * Saves the request timeout in seconds under the long key requestTimeoutSeconds in the manager's
 * DataStore, suspending until the edit completes.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

internal class RequestTimeoutWriter(
    private val manager: ChatConfigManager,
    private val timeoutSeconds: Long
) {
    suspend fun write() {
        manager.dataStore.edit { prefs ->
            prefs[longPreferencesKey("requestTimeoutSeconds")] = timeoutSeconds
        }
    }
}
