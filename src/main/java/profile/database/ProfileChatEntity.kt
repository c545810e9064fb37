/*
 * Room table profile_chat links a profile and task to a room id; passing id 0 lets Room generate
 * it.
 */
package profile.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile_chat")
data class ProfileChatEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Int,
    @JvmField val profileId: String,
    @JvmField val roomId: String,
    @JvmField val taskId: String,
)
