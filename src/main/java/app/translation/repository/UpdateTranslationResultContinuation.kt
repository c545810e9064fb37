/*
 * Passes a source text and its translated text to the repository DAO's target-message update, with
 * no checks of its own.
 */
package app.translation.repository

class UpdateTranslationResultContinuation(
    private val repository: TranslationRepository,
    private val sourceText: String,
    private val translatedText: String
) {

    suspend operator fun invoke() {
        repository.translationDao.updateTargetMessage(sourceText, translatedText)
    }
}
