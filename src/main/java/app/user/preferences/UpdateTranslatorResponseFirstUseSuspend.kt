/*
 * Records that the translator response has been seen by storing false under its own key.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun UserPreferences.updateTranslatorResponseFirstUseSuspend() = dataStore(context).edit {
    it[booleanPreferencesKey("translation_response")] = false
}
