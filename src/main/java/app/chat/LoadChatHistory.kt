/*
 * Loads the stored chat rows of one room as Chat models, each marked completed and with its
 * millisecond timestamp turned back into a Date.
 */
package app.chat

import app.chat.model.Chat
import java.util.Date

class LoadChatHistory(
    val repository: ChatRepository,
    val roomId: String
) {

    suspend fun run(): List<Chat> {

        return repository.newChatDao.getChats(roomId).map {
            Chat(
                id = it.chatId,
                message = it.message,
                remoteMessageId = it.remoteMessageId,
                isUser = it.isUser,
                isCompleted = true,
                updatedAt = Date(it.updatedAt)
            )
        }

    }

}
