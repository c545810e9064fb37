/*
 * Reads the "ai_tasks_tab" flag once from the repository's user DataStore, and treats a missing
 * entry as true.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AiTasksTabLoader(private val repository: UserRepository) {
    suspend fun load(): Boolean {
        val flow = with(repository) { context.dataStore }.data

        // first() takes the current snapshot and stops collecting. An unset key maps to null,
        // which the elvis turns into true.
        return flow
            .map { pref -> pref[booleanPreferencesKey("ai_tasks_tab")] }
            .first() ?: true
    }
}
