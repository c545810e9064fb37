package app.aitasks

import profile.model.TaskPrompt

suspend fun FetchProfileForTaskCoroutine(repository: ProfileRepository, taskId: String, profileId: String): TaskPrompt? {
    val entity = repository.profileDao.getProfile(taskId, profileId)
    // Returns null when no row matches. TaskPrompt gets the entity's profileId first and the
    // requested taskId second.
    return entity?.let { TaskPrompt(it.profileId, taskId, it.content) }
}
