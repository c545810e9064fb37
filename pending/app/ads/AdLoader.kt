package app.ads

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import entity.AiFriendChatEntity
import app.chat.model.Chat
import app.chat.model.Topic
import app.chat.store.ChatMessageDao
import app.friends.LorvaRio
import kotlinx.coroutines.flow.first
import java.util.Date

private val Context.aiFriendsStore by preferencesDataStore(name = "ai_friends")

/**
 * AI friend chats: the messages in table ai_friend_chat, one room per friend id, and how often
 * each friend was opened.
 */
class AdLoader(val context: Context, val dao: ChatMessageDao) {

    val topic: Topic = Topic("ai_friends", "ai_friends", "AI Friends", emptyList())

    suspend fun loadChatHistory(friend: LorvaRio): List<Chat> =
        (dao.getMessages(friend.id) as List<AiFriendChatEntity>).map {
            Chat(it.chatId, it.message, it.remoteMessageId, it.isUser, Date(it.createdAt), true)
        }

    suspend fun SaveLorvaRioChats(roomId: String, chats: List<Chat>) {
        dao.insertMessages(ArrayList(chats.map {
            AiFriendChatEntity(0, roomId, it.chatId, it.remoteMessageId, it.message, it.isUser, it.updatedAt.time)
        }))
    }

    suspend fun getSessionCount(id: String): Int? =
        context.aiFriendsStore.data.first()[intPreferencesKey("session_count_$id")]

    suspend fun setSessionCount(id: String, count: Int) {
        context.aiFriendsStore.edit { it[intPreferencesKey("session_count_$id")] = count }
    }
}
