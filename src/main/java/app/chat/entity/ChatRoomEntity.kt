package app.chat.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One chat room, table room (migration 1→2). roomKey is the table's id column; 0 lets Room generate
 * it on insert. Times are epoch milliseconds.
 */
@Entity(tableName = "room")
data class ChatRoomEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField val roomKey: Int = 0,
    @JvmField val roomId: String,
    @JvmField val topicId: String,
    @JvmField val name: String,
    @JvmField val createdAt: Long,
    @JvmField val updatedAt: Long
)
