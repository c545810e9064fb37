package app.chat.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One message of a topic chat, table new_chat (migrations 1→2 and 6→7). The table's createdAt
 * column holds the message's updatedAt in epoch milliseconds.
 */
@Entity(tableName = "new_chat")
data class ChatEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @JvmField val roomId: String,
    @JvmField val chatId: String,
    @JvmField val remoteMessageId: String,
    @JvmField val message: String,
    @JvmField val isUser: Boolean,
    @ColumnInfo(name = "createdAt") @JvmField val updatedAt: Long
)
