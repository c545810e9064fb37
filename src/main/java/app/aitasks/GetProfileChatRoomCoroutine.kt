package app.aitasks

/**
 * Passes the DAO result through unchanged, so its type follows the DAO method.
 */
suspend fun GetProfileChatRoomCoroutine(repository: ProfileRepository, profileId: String, chatRoomKey: String) =
    repository.profileDao.getChatByRoom(profileId, chatRoomKey)
