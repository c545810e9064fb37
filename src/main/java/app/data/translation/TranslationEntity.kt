/*
 * A Room row for the translation table, holding a chat ID, the source and target language codes,
 * the source text, the translated text (which may be null) and the creation time.
 */
package app.data.translation

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "translation")
data class TranslationEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @JvmField val chatId: String,
    @JvmField val sourceLanguageCode: String,
    @JvmField val targetLanguageCode: String,
    @JvmField val sourceMessage: String,
    @JvmField val targetMessage: String?,
    @JvmField val createdAt: Long
)
