/*
 * Loads one stored room by id and rebuilds it as a Room model, resolving its topic against the
 * repository's categories and converting the stored timestamps to Date; it yields null when no
 * room exists.
 */
package app.chat

import app.chat.model.Room
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class ChatRoomLoader(
    private val repository: ChatRepository,
    private val roomId: String
) : suspend (CoroutineScope) -> Room? {

    override suspend fun invoke(scope: CoroutineScope): Room? {
        // A missing room returns null here, before the category list is fetched.
        val room = repository.roomDao.getRoom(roomId) ?: return null

        // Falls back to the default category when the room's topic is unknown
        val topic = repository.getCategories().firstOrNull {
            it.topicId == room.topicId
        } ?: repository.defaultCategory

        return Room(
            room.roomKey, roomId = room.roomId, topic, room.name,
            createdAt = Date(room.createdAt),
            updatedAt = Date(room.updatedAt)
        )
    }

}
