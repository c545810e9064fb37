/*
 * Room table profile_answer stores answer text for a question, tied to a profile and task; an id
 * of 0 lets Room generate one on insert.
 */
package profile.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile_answer")
data class ProfileAnswerEntity(
    @JvmField val taskId: String,
    @JvmField val profileId: String,
    @JvmField val questionId: String,
    @JvmField val content: String,
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int = 0,
)
