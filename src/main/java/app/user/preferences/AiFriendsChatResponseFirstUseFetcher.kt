/*
 * Reads the AI friends chat response first-use flag once from the preferences DataStore, treating
 * a key that was never written as true.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AiFriendsChatResponseFirstUseFetcher(private val repository: UserPreferences) {
    suspend fun fetch(): Boolean {
        // first() takes only the current snapshot, not later updates.
        return repository.dataStore(repository.context).data
            .map { preferences ->
                preferences[booleanPreferencesKey("ai_friends_chat_response_first")]
            }.first() ?: true
    }
}
