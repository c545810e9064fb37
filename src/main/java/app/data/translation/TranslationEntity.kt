package app.data.translation

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns id on insert when it is 0; targetMessage may be null.
 */
@Entity(tableName = "translation")
data class TranslationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val chatId: String,
    val sourceLanguageCode: String,
    val targetLanguageCode: String,
    val sourceMessage: String,
    val targetMessage: String?,
    val createdAt: Long
)
