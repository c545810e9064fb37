package app.chat.coroutines

import app.chat.ChatRepository

/**
 * Deletes the stored chats of roomId; the room row stays.
 */
suspend fun DeleteChatsCoroutine(repository: ChatRepository, roomId: String) {
    repository.chatDao.deleteByRoomIds(listOf(roomId))
}
