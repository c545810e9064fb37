/*
 * Stores the given languages as a string set under "supported_voice_language_support", so
 * duplicates collapse and list order is not kept. Returns the Preferences as they are after the
 * edit.
 */
package voice.language

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey

class SaveUserVoiceLanguageList(
    private val repo: SettingLanguageRepository,
    private val languages: List<String>
) {
    suspend operator fun invoke(): Preferences {
        return repo.getDataStore(repo.context).edit { preferences ->
            preferences[stringSetPreferencesKey("supported_voice_language_support")] = languages.toSet()
        }
    }
}
