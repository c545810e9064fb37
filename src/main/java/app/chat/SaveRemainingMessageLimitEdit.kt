/*
 * Builds a preferences edit that stores the remaining message limit under remaining_message_limit,
 * never below zero.
 */
package app.chat

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class SaveRemainingMessageLimitEdit(private val remaining: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(pref: MutablePreferences) {
        // Zero or negative limits are stored as 0
        pref[intPreferencesKey("remaining_message_limit")] = when {
            // For example, -3 and 0 are both written as 0, while 5 is written as 5.
            remaining <= 0 -> 0
            else -> remaining
        }
    }
}
