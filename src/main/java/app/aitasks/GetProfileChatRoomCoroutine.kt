/*
 * Looks up the chat record for a task and room through the profile DAO.
 */
package app.aitasks

suspend fun GetProfileChatRoomCoroutine(repository: ProfileRepository, taskId: String, roomId: String) =
    repository.profileDao.getChatByRoom(taskId, roomId)
