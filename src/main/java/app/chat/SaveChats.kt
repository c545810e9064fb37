/*
 * Persists a batch of chat messages for one room, then writes the room's own record, stamping its
 * update time with the current clock.
 */
package app.chat

import app.chat.entity.ChatEntity
import app.chat.entity.ChatRoomEntity
import app.chat.model.Chat
import app.chat.model.Room
import java.util.Date

class SaveChats(
    val repository: ChatRepository,
    val chats: List<Chat>,
    val topic: Room
) {

    suspend fun run() {

        // Each Chat becomes one row tied to the room's roomId, with its Date kept as epoch
        // milliseconds, the form LoadChatHistory reads back.
        repository.newChatDao.insertAll(chats.map {
            ChatEntity(
                id = 0,
                roomId = topic.roomId,
                chatId = it.chatId,
                remoteMessageId = it.remoteMessageId,
                message = it.message,
                isUser = it.isUser,
                updatedAt = it.updatedAt.time,
            )
        })

        // The room row keeps the room's createdAt but takes the save time as updatedAt.
        repository.roomDao.insert(
            ChatRoomEntity(
                roomKey = topic.roomKey,
                roomId = topic.roomId,
                topicId = topic.topic.id,
                name = topic.name,
                createdAt = topic.createdAt.time,
                updatedAt = Date().time
            )
        )


    }


}
