/*
 * Builds a preferences edit that writes the given value to daily_chat_limit unchanged, with no
 * clamping, overwriting any earlier value.
 */
package app.chat

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class SetMessageLimitCounterEdit(private val limit: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[intPreferencesKey("daily_chat_limit")] = limit
    }
}
