package dorrefen.repository

import app.chat.model.Room
import app.chat.entity.ChatRoomEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal class CreateRoomCoroutine(
    private val roomId: String,
    private val repository: DorreFenRepository,
    private val title: String
) {
    suspend operator fun invoke(): Room? {
        val room = ChatRoomEntity(
            roomId = roomId,
            topicId = repository.defaultTopic.topicId,
            name = title,
            createdAt = Date().time,
            updatedAt = Date().time
        )
        repository.roomDao.insert(room)
        // Reads the row back so the returned Room carries the stored roomKey, which the entity
        // built above leaves unset. Returns null if no row matches roomId.
        return withContext(Dispatchers.IO) {
            repository.roomDao.findByRoomId(roomId)
                ?.let {
                    Room(
                        roomKey = it.roomKey,
                        roomId = it.roomId,
                        topic = repository.defaultTopic,
                        name = it.name,
                        createdAt = Date(it.createdAt),
                        updatedAt = Date(it.updatedAt)
                    )
                }
        }
    }
}
