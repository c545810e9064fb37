/*
 * Reads the AI friends chat first-use flag once from the preference store.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun UserPreferences.aiFriendsChatFirstUseSuspend() = dataStore(context).data.map {
    // A missing key counts as first use, so this yields true.
    it[booleanPreferencesKey("ai_friends_chat_first_use")] ?: true
}.first()
