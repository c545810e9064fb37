/*
 * Creates a profile for a draft task once: it looks up the draft's prompt format, fills it with
 * the chosen answers, and, if no profile exists for the pair, stores it with one answer row per
 * question.
 */
package app.aitasks

import profile.database.ProfileAnswerEntity
import profile.database.ProfileEntity
import profile.model.ProfileQuestion
import util.StringFormatter
import java.util.Locale

class UpdateProfileBlock(
    private val repository: ProfileRepository,
    private val draftId: String,
    private val selections: List<Pair<ProfileQuestion, String>>,
    private val profileId: String,
) {
    suspend operator fun invoke() {
        // Without a format for draftId, nothing is written.
        val profileFormat = repository.dataSource.promptIds.get(draftId) ?: return
        val record = StringFormatter.format(
            repository.context, profileFormat, *selections.map { it.second }.toTypedArray()
        )

        // An existing profile for this draftId and profileId is left untouched, and no answers are
        // added.
        val exist = repository.profileDao.getProfile(draftId, profileId)
        if (exist != null) {
            return
        } else {
            val displayLanguageName = Locale.getDefault().displayLanguage
            // Locale.language is the language code, e.g. "en" for an English US default, stored
            // beside the display name "English".
            val countryIsoCode = Locale.getDefault().language
            repository.profileDao.insertProfile(
                ProfileEntity(
                    profileId,
                    draftId,
                    displayLanguageName,
                    countryIsoCode,
                    record,
                    0
                )
            )
            selections.forEach { (question, answer) ->
                repository.profileDao.insertAnswer(
                    ProfileAnswerEntity(
                        taskId = draftId,
                        profileId = profileId,
                        questionId = question.id,
                        content = answer,
                    )
                )
            }
        }
    }
}
