/*
 * Reads the menu_ai_fairy_first_time preference, taking only the current DataStore snapshot.
 */
package dorrefen.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class IsAiWriterMenuFirstTimeCoroutine(
    private val repository: DorreFenRepository
) {
    suspend operator fun invoke(): Boolean {
        // with(repository) is needed because dataStore is an extension declared inside
        // DorreFenRepository.
        val data = with(repository) { context.dataStore }.data.map {
            it[booleanPreferencesKey("menu_ai_fairy_first_time")]
        }
        // An absent key yields true.
        return data.first() ?: true
    }
}
