/*
 * Writes false to the same key that AiFriendsChatResponseFirstUseFetcher reads, so later fetches
 * return false instead of the default true.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class AiFriendsChatResponseFirstUseUpdater(private val repository: UserPreferences) {
    suspend fun updateFirstUse() =
        repository.dataStore(repository.context).edit {
            it[booleanPreferencesKey("ai_friends_chat_response_first")] = false
        }
}
