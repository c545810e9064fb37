package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.obrino.data.user.repository.UserRepository

/**
 * Use case for setting the last review like/dislike hint show preference.
 *
 * This use case is responsible for storing the preference for showing the like/dislike review hint as false.
 *
 * @property repository The UserRepository instance used to store the data.
 * @constructor Creates a new instance of the SetLastReviewLikeDislikeHintShow use case.
 */
class SetLastReviewLikeDislikeHintShow(private val repository: UserRepository) {

    /**
     * Invokes the use case to store the preference for showing the like/dislike review hint.
     */
    suspend operator fun invoke(): Preferences {
        // edit applies the block as one atomic write and returns the preferences as they stand
        // afterwards.
        return repository.dataStore(repository.context).edit {
            // Always false: once hidden, nothing here turns the hint back on.
            it[booleanPreferencesKey("review_hint_like_dislike_show")] = false
        }
    }

}
