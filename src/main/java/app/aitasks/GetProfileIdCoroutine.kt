/*
 * Builds a profile id by filling a prompt template with the answer strings, lowercasing the text
 * and hashing it.
 */
package app.aitasks

import profile.model.ProfileQuestion
import util.StringFormatter
import java.util.Locale

suspend fun GetProfileIdCoroutine(repository: ProfileRepository, key: String, params: List<Pair<ProfileQuestion, String>>): String {
    // An unknown key returns an empty string and skips formatting and hashing.
    val templateId = repository.dataSource.promptIds[key] ?: return ""
    val contents = params.map { it.second }.toTypedArray()
    // Locale.ROOT keeps the lowercasing, and so the hash, the same on every device locale.
    val text = StringFormatter.formatResource(repository.context, templateId, *contents).lowercase(Locale.ROOT)
    return repository.hashProfile(text)
}
