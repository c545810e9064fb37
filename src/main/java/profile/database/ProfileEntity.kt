package profile.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id has no default; passing 0 lets Room generate it on insert.
 */
@Entity(tableName = "profile")
data class ProfileEntity(
    val profileId: String,
    val taskId: String,
    val language: String,
    val languageCode: String,
    val content: String,
    @PrimaryKey(autoGenerate = true) val id: Int,
)
