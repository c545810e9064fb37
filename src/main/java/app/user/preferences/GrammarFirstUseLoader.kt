/*
 * Reads the "GrammarFirstUse" flag once from the user DataStore, and reports true when nothing is
 * stored, so first use is assumed.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GrammarFirstUseLoader(private val repository: UserRepository) {
    suspend fun load(): Boolean = with(repository) { context.dataStore}
        .data
        .map { prefs -> prefs[booleanPreferencesKey("GrammarFirstUse")] }
        .first() ?: true
}
