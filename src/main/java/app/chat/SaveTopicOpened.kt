/*
 * Remembers an opened chat per topic: the topic id is built into the preferences key, so each
 * topic keeps its own chat id.
 */
package app.chat

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SaveTopicOpened(
    val repository: ChatRepository,
    val topicId: String,
    val chatId: Int,
) {


    suspend fun run() =
        repository.getDataStore(repository.context).edit { preferences ->
            preferences[intPreferencesKey("topic_opened_room_$topicId")] = chatId
        }

}
