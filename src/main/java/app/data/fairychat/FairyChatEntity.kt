package app.data.fairychat

import androidx.room.Entity
import androidx.room.PrimaryKey

// AIチャット:フェアリー

@Entity(tableName = "ai_fairy")
data class FairyChatEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val roomId: String,
    val chatId: String,
    val remoteMessageId: String,
    val message: String,
    val isUser: Boolean,
    val createdAt: Long
)
