package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.obrino.data.user.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Use case for checking if the translation feature is used for the first time.
 *
 * This use case is responsible for checking if the translation feature is used for the first time.
 *
 * @property repository The UserRepository instance used to retrieve the data.
 * @constructor Creates a new instance of the TranslatorFirstUse use case.
 */
class TranslatorFirstUse(private val repository: UserRepository) {

    /**
     * Invokes the use case to check if the translation feature is used for the first time.
     *
     * @return A boolean indicating whether the translation feature is used for the first time.
     */
    suspend operator fun invoke(): Boolean {
        val flow = repository.dataStore(repository.context).data.map {
            it[booleanPreferencesKey("translation")]
        }
        // A missing key counts as first use, so a fresh install returns true until false is
        // stored. Only the current snapshot is read, and later changes are not observed.
        return flow.first() ?: true
    }

}
