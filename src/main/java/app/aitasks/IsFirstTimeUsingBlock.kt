/*
 * Reads the profile_first_time_using flag once from the profile DataStore, giving true until
 * SetFirstTimeUsingBlock stores false.
 */
package app.aitasks

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class IsFirstTimeUsingBlock(
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke(): Boolean {
        // dataStore is an extension member of ProfileRepository, so it is only reachable inside
        // with(repository).
        val result = with(repository) { context.dataStore }.data.map { preferences ->
            preferences[booleanPreferencesKey("profile_first_time_using")]
        }.first()
        // a flag that was never written counts as first use
        return result ?: true
    }
}
