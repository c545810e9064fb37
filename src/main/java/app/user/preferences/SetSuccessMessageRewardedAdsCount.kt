package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.obrino.data.user.repository.UserRepository

/**
 * Use case for setting the count of rewarded ads success messages shown.
 *
 * This use case is responsible for storing the count of rewarded ads success messages shown to the user.
 *
 * @property repository The UserRepository instance used to store the data.
 * @property count The count of rewarded ads success messages to set.
 * @constructor Creates a new instance of the SetSuccessMessageRewardedAdsCount use case.
 */
class SetSuccessMessageRewardedAdsCount(private val repository: UserRepository, private val count: Int) {

    /**
     * Invokes the use case to store the count of rewarded ads success messages shown.
     */
    suspend operator fun invoke(): Preferences {
        return repository.dataStore(repository.context).edit {
            // count is fixed when the use case is built, so every call writes that same value,
            // replacing the stored one instead of adding to it. Zero or negative counts are stored
            // as given.
            it[intPreferencesKey("rewarded_ads_success_message")] = count
        }
    }

}
