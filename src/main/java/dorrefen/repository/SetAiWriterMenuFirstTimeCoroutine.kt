/*
 * Writes into the repository's DataStore the menu_ai_fairy_first_time flag that
 * IsAiWriterMenuFirstTimeCoroutine reads, and returns the Preferences produced by edit.
 */
package dorrefen.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SetAiWriterMenuFirstTimeCoroutine(private val repository: DorreFenRepository, private val isFirstTime: Boolean) {
    suspend operator fun invoke(): Preferences {
        return with(repository) { context.dataStore }.edit {
            it[booleanPreferencesKey("menu_ai_fairy_first_time")] = isFirstTime
        }
    }
}
