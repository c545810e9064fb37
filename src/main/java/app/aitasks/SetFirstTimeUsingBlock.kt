/*
 * Writes false to the profile_first_time_using flag that IsFirstTimeUsingBlock reads, ending the
 * first-use state.
 */
package app.aitasks

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class SetFirstTimeUsingBlock(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke() = with(repository) { context.dataStore }.edit { preferences ->
        preferences[booleanPreferencesKey("profile_first_time_using")] = false
    }
}
