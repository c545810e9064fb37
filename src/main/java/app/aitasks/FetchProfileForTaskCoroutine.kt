package app.aitasks

import profile.model.TaskPrompt

suspend fun FetchProfileForTaskCoroutine(repository: ProfileRepository, profileId: String, taskId: String): TaskPrompt? {
    val entity = repository.profileDao.getProfile(profileId, taskId)
    // Returns null when no row matches. TaskPrompt gets the entity's profileId first and the
    // requested profileId second.
    return entity?.let { TaskPrompt(it.profileId, profileId, it.content) }
}
