package app.aitasks

/**
 * Returns null when no entry exists for this profile and chat room key.
 */
suspend fun GetProfileChatRoomIdCoroutine(repository: ProfileRepository, profileId: String, chatRoomKey: String): String? =
    repository.profileDao.getChat(profileId, chatRoomKey)?.roomId
