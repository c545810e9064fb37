/*
 * Reads, once, the Long stored under the review_dialog_show key in the preferences DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LastReviewDialogShowFetcher(private val repository: UserPreferences) {
    suspend fun fetch(): Long {
        // Returns 0L when the key is unset.
        return repository.dataStore(repository.context).data
            .map { preferences ->
                preferences[longPreferencesKey("review_dialog_show")]
            }.first() ?: 0L
    }
}
