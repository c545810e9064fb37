/*
 * Records that the translator has been used by storing false under its key.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun UserPreferences.updateTranslatorFirstUseSuspend() = dataStore(context).edit {
    // The edit suspends until written.
    it[booleanPreferencesKey("translation")] = false
}
