/*
 * Saves the retry count under the int key retryCount in the manager's DataStore, suspending until
 * the edit completes.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

internal class RetryCountWriter(
    private val manager: ChatConfigManager,
    private val retryCount: Int
) {
    suspend fun write() {
        manager.dataStore.edit { prefs ->
            prefs[intPreferencesKey("retryCount")] = retryCount
        }
    }
}
