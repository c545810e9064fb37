/*
 * Writes the language given at construction to the "user_voice_language_selected" preference,
 * replacing any earlier value, and returns the Preferences as they are after the edit.
 */
package voice.language

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class SaveUserVoiceLanguage(
    private val repo: SettingLanguageRepository,
    private val language: String
) {
    suspend operator fun invoke(): Preferences {
        return repo.getDataStore(repo.context).edit { preferences ->
            preferences[stringPreferencesKey("user_voice_language_selected")] = language
        }
    }
}
