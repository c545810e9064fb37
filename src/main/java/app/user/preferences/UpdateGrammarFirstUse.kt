/*
 * Records that grammar first use has happened by setting its boolean preference to false.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class UpdateGrammarFirstUse(private val repository: UserRepository) {
    /**
     * Always writes false, so repeated calls leave the same stored state.
     */
    suspend fun update() =
        repository.dataStore(repository.context).edit { mutablePreferences ->
            mutablePreferences[booleanPreferencesKey("GrammarFirstUse")] = false
        }
}
