/*
 * Loads the stored translation history as a list of entities through the repository's DAO in one
 * suspend call.
 */
package app.translation.repository

import app.data.translation.TranslationEntity

class LoadHistoryContinuation(
    private val repository: TranslationRepository
) {

    suspend operator fun invoke(): List<TranslationEntity> {
        return repository.translationDao.getTranslatedMessages()
    }
}
