/*
 * Saves the country passed at construction into the repository's preferences DataStore under a
 * single string key.
 */
package app.user.preferences

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class UpdateAppLovinCountry(private val repository: UserRepository, private val country: String) {
    /**
     * Performs one atomic DataStore edit, suspending until it is written, and returns the updated
     * Preferences snapshot.
     */
    suspend fun update() =
        repository.dataStore(repository.context).edit { mutablePreferences ->
            mutablePreferences[stringPreferencesKey("appLovinCountry")] = country
        }
}
