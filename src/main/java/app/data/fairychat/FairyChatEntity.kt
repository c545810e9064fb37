package app.data.fairychat

import androidx.room.Entity
import androidx.room.PrimaryKey

// AIチャット:フェアリー

@Entity(tableName = "ai_fairy")
data class FairyChatEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @JvmField val roomId: String,
    @JvmField val chatId: String,
    @JvmField val remoteMessageId: String,
    @JvmField val message: String,
    @JvmField val isUser: Boolean,
    @JvmField val createdAt: Long
)
