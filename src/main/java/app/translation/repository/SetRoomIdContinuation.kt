/*
 * Saves the room id under the key that FetchRoomIdContinuation reads back from the preferences
 * store.
 */
package app.translation.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

class SetRoomIdContinuation(
    private val repository: TranslationRepository,
    private val roomId: String
) {

    suspend operator fun invoke(): Preferences {
        // edit writes atomically and returns the preferences as they are after the write.
        return repository.dataStore.edit { preferences ->
            preferences[stringPreferencesKey("translation_room_id")] = roomId
        }
    }
}
