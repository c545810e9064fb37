package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.obrino.data.user.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Use case for determining whether to skip onboarding.
 *
 * This use case is responsible for checking if the onboarding process should be skipped.
 *
 * @property repository The UserRepository instance used to retrieve the data.
 * @constructor Creates a new instance of the SkipOnboarding use case.
 */
class SkipOnboarding(private val repository: UserRepository) {

    /**
     * Invokes the use case to determine whether to skip onboarding.
     *
     * @return A boolean indicating whether to skip onboarding or not.
     */
    suspend operator fun invoke(): Boolean {
        val flow = repository.dataStore(repository.context).data.map {
            it[booleanPreferencesKey("onboarding")]
        }
        // first() reads one snapshot and stops collecting. A missing key maps to null, which
        // becomes false, so onboarding is shown until true is stored under this key.
        return flow.first() ?: false
    }

}
