package app.user.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.obrino.data.user.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Use case for checking if the translation response feature is used for the first time.
 *
 * This use case is responsible for checking if the translation response feature is used for the first time.
 *
 * @property repository The UserRepository instance used to retrieve the data.
 * @constructor Creates a new instance of the TranslatorResponseFirstUse use case.
 */
class TranslatorResponseFirstUse(private val repository: UserRepository) {

    /**
     * Invokes the use case to check if the translation response feature is used for the first time.
     *
     * @return A boolean indicating whether the translation response feature is used for the first time.
     */
    suspend operator fun invoke(): Boolean {
        val flow = repository.dataStore(repository.context).data.map {
            // This key is separate from "translation", so the two first-use flags are tracked
            // independently.
            it[booleanPreferencesKey("translation_response")]
        }
        // Defaults to true when the key was never written, so the first call after install reports
        // first use.
        return flow.first() ?: true
    }

}
