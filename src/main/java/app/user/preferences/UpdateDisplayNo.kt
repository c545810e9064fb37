/*
 * Stores the display number passed at construction as an int preference in the repository's
 * DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class UpdateDisplayNo(private val repository: UserRepository, private val displayNo: Int) {
    /**
     * Any earlier value under this key is replaced; the edit completes before the suspend call
     * returns.
     */
    suspend fun update() =
        repository.dataStore(repository.context).edit { mutablePreferences ->
            mutablePreferences[intPreferencesKey("displayNo")] = displayNo
        }
}
