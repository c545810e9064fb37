/*
 * Reads the stored displayNo integer once from the preferences DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DisplayNoFetcher(private val repository: UserPreferences) {
    suspend fun fetch(): Int {
        // Falls back to 1 when the key has never been written.
        return repository.dataStore(repository.context).data
            .map { preferences ->
                preferences[intPreferencesKey("displayNo")]
            }.first() ?: 1
    }
}
