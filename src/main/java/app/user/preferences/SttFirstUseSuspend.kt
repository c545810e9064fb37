/*
 * Reads the STT first-use flag once, taking only the current stored value.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun UserPreferences.sttFirstUseSuspend() = dataStore(context).data.map {
    // Unset key defaults to true.
    it[booleanPreferencesKey("SSTFirstUse")] ?: true
}.first()
