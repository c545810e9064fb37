/*
 * Reads the TTS first-use flag once; updateTtsFirstUseSuspend clears the same key.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun UserPreferences.ttsFirstUseSuspend() = dataStore(context).data.map {
    // Defaults to true when unset.
    it[booleanPreferencesKey("TTSFirstUse")] ?: true
}.first()
