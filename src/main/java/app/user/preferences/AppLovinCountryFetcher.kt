/*
 * Reads the stored AppLovin country string once from the preferences DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AppLovinCountryFetcher(private val repository: UserPreferences) {
    suspend fun fetch(): String {
        // An unset key yields an empty string, so the result is never null.
        return repository.dataStore(repository.context).data
            .map { preferences ->
                preferences[stringPreferencesKey("appLovinCountry")]
            }.first() ?: ""
    }
}
