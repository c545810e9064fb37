/*
 * Reads once whether the like/dislike review hint should show. An unset key yields true, so the
 * hint shows by default.
 */
package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ReviewHintLoader(private val repository: UserRepository) {
    suspend fun load(): Boolean = with(repository) { context.dataStore }
        .data
        .map { prefs -> prefs[booleanPreferencesKey("review_hint_like_dislike_show")] }
        .first() ?: true
}
