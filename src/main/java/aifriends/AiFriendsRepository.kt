package aifriends

import android.content.Context
import app.chat.model.Chat
import app.chat.model.Topic
import app.chat.store.ChatMessageDao
import com.gpt.myquyou.R
import entity.AiFriendChatEntity
import java.util.Date
import lorvario.LorvaRio

/**
 * The AI friends' chats, kept in ai_friend_chat under the friend's id as room id, and the small
 * per-friend counters the chat and the menu keep beside them.
 */
class AiFriendsRepository(val context: Context, val dao: ChatMessageDao) {

    val prefs = context.getSharedPreferences("ai_friends", Context.MODE_PRIVATE)

    /** The topic every AI friend chat runs under. */
    val topic: Topic
        get() = Topic("ai_friends", "label_my_ai_friend", context.getString(R.string.label_my_ai_friend), emptyList())

    /** The friend's stored messages, oldest first. */
    suspend fun loadChatHistory(friend: LorvaRio): List<Chat> =
        dao.getMessages(friend.id).map {
            Chat(it.chatId, it.message, it.remoteMessageId, it.isUser, Date(it.createdAt), true)
        }

    /** How many times this friend's chat was opened; null before the first time. */
    fun getSessionCount(friendId: String): Int? =
        if (prefs.contains("session_count_$friendId")) prefs.getInt("session_count_$friendId", 0) else null

    fun setSessionCount(friendId: String, count: Int) {
        prefs.edit().putInt("session_count_$friendId", count).apply()
    }
}

/** Stores the chats of one friend's room; a chat already stored is replaced. */
suspend fun AiFriendsRepository.saveLorvaRioChats(roomId: String, chats: List<Chat>) {
    val entities = ArrayList<AiFriendChatEntity>()
    for (chat in chats) {
        entities.add(AiFriendChatEntity(0, roomId, chat.chatId, chat.remoteMessageId, chat.message, chat.isUser, chat.updatedAt.time))
    }
    dao.insertMessages(entities)
}
