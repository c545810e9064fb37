/*
 * Saves the given chat id under one shared "topic_opened" preferences key, so only the most
 * recently saved id is kept.
 */
package app.chat

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SaveLastTopicOpened(
    val repository: ChatRepository,
    val chatId: Int,
) {


    suspend fun run() =
        repository.getDataStore(repository.context).edit { preferences ->
            preferences[intPreferencesKey("topic_opened")] = chatId
        }

}
