package app.chat

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.LocalDate

/**
 * Stores the date under the key getLastDate reads, in LocalDate's ISO text.
 */
suspend fun ChatRepository.saveLastDate(date: LocalDate) {
    getDataStore(context).edit { preferences ->
        preferences[stringPreferencesKey("last_date")] = date.toString()
    }
}
