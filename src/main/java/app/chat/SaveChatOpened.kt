/*
 * Stores the given chat id in the repository's preferences DataStore under one app-wide key,
 * replacing any earlier value.
 */
package app.chat

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SaveChatOpened(
    val repository: ChatRepository,
    val chatId: Int,
) {


    suspend fun run() =
        repository.getDataStore(repository.context).edit { preferences ->
            preferences[intPreferencesKey("chat_opened")] = chatId
        }

}
