/*
 * Stores the chosen target language code in the repository's preferences store, overwriting
 * whatever value that key held before.
 */
package app.translation.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

class SetTargetLanguageContinuation(
    private val repository: TranslationRepository,
    private val languageCode: String
) {

    suspend operator fun invoke(): Preferences {
        // edit runs as one atomic write and returns the resulting preferences snapshot.
        return repository.dataStore.edit { preferences ->
            preferences[stringPreferencesKey("selected_target_language_code")] = languageCode
        }
    }
}
