package dorrefen.repository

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
     * Room2 it returns.
     */
    internal val defaultRoom = Topic(
        id = "ai_fairy",
        stringResId = "ai_fairy",
        name = "AI Friends",
        templates = emptyList()
    )
}
