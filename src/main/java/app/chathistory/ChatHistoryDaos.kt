/*
 * Sends chat-history loads and deletes to one of two DAOs by chat type: the exact string
 * "ai_fairy" picks fairyDao, and any other value picks newChatDao. Deletes also clear roomDao.
 */
package app.chathistory

import app.dorrefen.DorreFenDao
import app.chat.db.NewChatDao
import app.chat.db.RoomDao
import app.data.chatroom.ChatRoomSummary

class ChatHistoryDaos(
    private val newChatDao: NewChatDao,
    private val roomDao: RoomDao,
    private val fairyDao: DorreFenDao
) {

    suspend fun deleteHistory(
        chatType: String,
        value: List<String>,
    ) {
        if (chatType == "ai_fairy") {
            fairyDao.deleteByRoomIds(value)
        } else {
            newChatDao.deleteByRoomIds(value)
        }

        // Runs for both chat types, after the type-specific delete, with the same id list.
        roomDao.deleteByRoomIds(value)

    }

    suspend fun loadHistory(chatType: String, query: String):    List<ChatRoomSummary> {
        return if (chatType == "ai_fairy") {
            // A non-empty query is wrapped in % on both sides, so "cat" becomes "%cat%". An empty
            // query falls back to getChatSummaries.
            if (query.isNotEmpty())
                fairyDao.searchChatSummaries("%$query%")
             else
                fairyDao.getChatSummaries()

        } else {
            if (query.isNotEmpty())
                newChatDao.searchChatSummaries("%$query%")
            else
                newChatDao.getChatSummaries()
        }
    }
}
