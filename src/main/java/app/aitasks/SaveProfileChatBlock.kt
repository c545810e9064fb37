package app.aitasks

import profile.database.ProfileChatEntity
import profile.model.TaskPrompt

class SaveProfileChatBlock(
    private val profile: TaskPrompt,
    private val roomId: String,
    private val taskId: String,
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke() {
        // Each call inserts one row for profile.id; repeated room and task pairs are not
        // deduplicated.
        repository.profileDao.insertChat(
            ProfileChatEntity(
                0,
                profile.id,
                roomId,
                taskId
            )
        )
    }
}
