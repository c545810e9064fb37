/*
 * Reads the stored "chat_opened" count from DataStore's first snapshot, returning 0 if it was
 * never written.
 */
package app.chat

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun ChatRepository.getChatOpened(): Int {
    return getDataStore(context).data
        .map { preferences ->
            preferences[intPreferencesKey("chat_opened")] ?: 0
        }
        .first()
}
