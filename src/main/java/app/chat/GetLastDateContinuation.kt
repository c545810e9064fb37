/*
 * Reads the stored "last_date" string from DataStore's first emitted snapshot, returning an empty
 * string if the key is unset.
 */
package app.chat

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun ChatRepository.getLastDate(): String {
    return getDataStore(context).data
        .map { preferences ->
            preferences[stringPreferencesKey("last_date")] ?: ""
        }
        .first()
}
