/*
 * Reads the saved translation room id from the repository's preferences store.
 */
package app.translation.repository

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class FetchRoomIdContinuation(
    private val repository: TranslationRepository
) {

    suspend operator fun invoke(): String? {
        // first() takes just the current snapshot; null means the key was never set.
        return repository.dataStore.data
            .map { preferences -> preferences[stringPreferencesKey("translation_room_id")] }
            .first()
    }
}
