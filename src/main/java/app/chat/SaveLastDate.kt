/*
 * Stores the given LocalDate in the preferences DataStore as its ISO-8601 text, replacing whatever
 * date was saved there before.
 */
package app.chat

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.time.LocalDate

class SaveLastDate(
    val repository: ChatRepository,
    val date: LocalDate
) {


    suspend fun run() =
        repository.getDataStore(repository.context).edit { preferences ->
            preferences[stringPreferencesKey("last_date")] = date.toString()
        }

}
