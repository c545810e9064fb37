/*
 * Clears the TTS first-use flag in a suspending edit.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun UserPreferences.updateTtsFirstUseSuspend() = dataStore(context).edit {
    // After this write, ttsFirstUseSuspend returns false.
    it[booleanPreferencesKey("TTSFirstUse")] = false
}
