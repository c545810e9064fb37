/*
 * Stores a batch of Chat messages for a room, then rewrites the room row so its updatedAt reflects
 * the time of the save.
 */
package dorrefen.repository

import app.chat.model.Chat
import app.chat.model.Room
import app.data.fairychat.FairyChatEntity
import app.chat.entity.ChatRoomEntity
import java.util.Date

internal class SaveChatsCoroutine(
    private val repository: DorreFenRepository,
    private val messages: List<Chat>,
    private val room: Room
) {
    suspend operator fun invoke() {
        // Each message becomes a FairyChatEntity tied to room.roomId, with its updatedAt stored as
        // epoch milliseconds.
        val dbEntities = messages.map {
            FairyChatEntity(
                0,
                room.roomId,
                it.chatId,
                it.remoteMessageId,
                it.message,
                it.isUser,
                it.updatedAt.time
            )
        }
        repository.dorreFenChatDao.insert(ArrayList(dbEntities))
        // Rebuilt from the Room, keeping its roomKey and createdAt and stamping updatedAt with the
        // current time.
        val roomEntity = ChatRoomEntity(
            roomKey = room.roomKey,
            roomId = room.roomId,
            topicId = room.topic.topicId,
            name = room.name,
            createdAt = room.createdAt.time,
            updatedAt = Date().time
        )
        repository.roomDao.update(
            roomEntity
        )
    }
}
