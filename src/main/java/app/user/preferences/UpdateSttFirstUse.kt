/*
 * Clears the boolean preference stored under the SSTFirstUse key by writing false to it.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class UpdateSttFirstUse(private val repository: UserRepository) {
    /**
     * Each call writes false again, so repeat calls have no further effect.
     */
    suspend fun update() =
        repository.dataStore(repository.context).edit { mutablePreferences ->
            mutablePreferences[booleanPreferencesKey("SSTFirstUse")] = false
        }
}
