/*
 * Builds a preferences edit that stores a Long under daily_chat_limit_last_update, the key
 * MessageLimitUpdatedEmitter reads back, overwriting any earlier value.
 */
package app.chat

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SetMessageLimitCounterUpdatedEdit(private val lastUpdate: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey("daily_chat_limit_last_update")] = lastUpdate
    }
}
