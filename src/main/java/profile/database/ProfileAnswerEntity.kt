package profile.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns id on insert while it stays at its default of 0.
 */
@Entity(tableName = "profile_answer")
data class ProfileAnswerEntity(
    val taskId: String,
    val profileId: String,
    val questionId: String,
    val content: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
)
