/*
 * Clears the AI friends chat first-use flag in the preferences DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class AiFriendsChatFirstUseUpdater(private val repository: UserPreferences) {
    /**
     * Suspends until the write is persisted, then returns the updated Preferences.
     */
    suspend fun updateFirstUse() =
        repository.dataStore(repository.context).edit {
            it[booleanPreferencesKey("ai_friends_chat_first_use")] = false
        }
}
