package app.aitasks

import localization.LocaleContext
import profile.model.ProfileQuestion
import profile.model.ProfileTemplate

/**
 * The questions of one task content id, in catalog order, in the app's language; none for an
 * unknown id.
 */
fun FetchQuestionsCall(repository: ProfileRepository, taskId: String): ProfileTemplate {
    val context = LocaleContext.wrap(repository.context)
    val questions = repository.dataSource.questionsByTask[taskId].orEmpty().map { (key, resId) ->
        ProfileQuestion(key, context.getString(resId))
    }
    return ProfileTemplate(questions)
}
