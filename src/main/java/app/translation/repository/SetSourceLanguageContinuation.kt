/*
 * Stores the chosen source language code in the repository's preferences store, replacing any
 * earlier value under that key.
 */
package app.translation.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

class SetSourceLanguageContinuation(
    private val repository: TranslationRepository,
    private val languageCode: String
) {

    suspend operator fun invoke(): Preferences {
        // The returned Preferences is the snapshot taken after this edit has completed.
        return repository.dataStore.edit { preferences ->
            preferences[stringPreferencesKey("selected_source_language_code")] = languageCode
        }
    }
}
