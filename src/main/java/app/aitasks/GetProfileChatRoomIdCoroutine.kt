package app.aitasks

/**
 * Returns null when no entry exists for this task and profile.
 */
suspend fun GetProfileChatRoomIdCoroutine(repository: ProfileRepository, taskId: String, profileId: String): String? =
    repository.profileDao.getChat(taskId, profileId)?.roomId
