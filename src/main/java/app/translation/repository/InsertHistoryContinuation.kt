/*
 * Writes a fixed list of translation entries, given at construction, into the local database
 * through the repository's DAO.
 */
package app.translation.repository

import app.data.translation.TranslationEntity

class InsertHistoryContinuation(
    private val repository: TranslationRepository,
    private val entries: List<TranslationEntity>
) {

    suspend operator fun invoke() {
        repository.translationDao.insertTranslations(entries)
    }
}
