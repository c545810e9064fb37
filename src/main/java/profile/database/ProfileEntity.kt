/*
 * Room table profile stores a profile's content with its language and languageCode for a task; an
 * id of 0 lets Room assign one on insert.
 */
package profile.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile")
data class ProfileEntity(
    @JvmField val profileId: String,
    @JvmField val taskId: String,
    @JvmField val language: String,
    @JvmField val languageCode: String,
    @JvmField val content: String,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
)
