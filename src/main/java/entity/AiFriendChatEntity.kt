package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One message of an AI friend chat. Columns follow the ai_friend_chat table of migrations 3→4 and
 * 6→7; id 0 lets Room generate the key on insert.
 */
@Entity(tableName = "ai_friend_chat")
data class AiFriendChatEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @JvmField val roomId: String,
    @JvmField val chatId: String,
    @JvmField val remoteMessageId: String,
    @JvmField val message: String,
    @JvmField val isUser: Boolean,
    @JvmField val createdAt: Long
)
