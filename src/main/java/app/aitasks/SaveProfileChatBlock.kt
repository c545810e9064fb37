package app.aitasks

import profile.database.ProfileChatEntity
import profile.model.TaskPrompt

class SaveProfileChatBlock(
    private val session: TaskPrompt,
    private val question: String,
    private val answer: String,
    private val repository: ProfileRepository,
) {
    suspend operator fun invoke() {
        // Each call inserts one row for session.id; repeated question and answer pairs are not
        // deduplicated.
        repository.profileDao.insertChat(
            ProfileChatEntity(
                0,
                session.id,
                question,
                answer
            )
        )
    }
}
