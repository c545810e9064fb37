/*
 * Passes profileId to the DAO's deleteProfileByTask and suspends until that call returns.
 */
package app.aitasks

suspend fun DeleteProfileCoroutine(repository: ProfileRepository, profileId: String) {
    repository.profileDao.deleteProfileByTask(profileId)
}
