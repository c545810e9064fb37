package dorrefen.repository

import app.chat.model.Chat
import app.chat.model.Room
import java.util.Date

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import app.dorrefen.DorreFenDao
import app.chat.model.Topic
import app.chat.db.RoomDao

class DorreFenRepository(
    internal val context: Context,
    internal val roomDao: RoomDao,
    internal val dorreFenChatDao: DorreFenDao
) {
    // Per-repository delegate, resolved against the context passed in
    internal val Context.dataStore by preferencesDataStore(name = "ai_fairy_tales")

    /**
     * CreateRoomCoroutine stores this topicId for every new room and attaches this Topic to the
     * Room it returns.
     */
    internal val defaultTopic = Topic(
        id = "ai_fairy",
        stringResId = "ai_fairy",
        name = "AI Friends",
        templates = emptyList()
    )

    suspend fun getRoom(roomId: String): Room? = roomDao.findByRoomId(roomId)?.let { Room(it.roomKey, it.roomId, defaultTopic, it.name, Date(it.createdAt), Date(it.updatedAt)) }

    suspend fun createRoom(roomId: String, title: String): Room? = CreateRoomCoroutine(roomId, this, title)()

    suspend fun loadChatHistory(roomId: String): List<Chat> = LoadChatHistoryCoroutine(this, roomId)()
}
