package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.obrino.data.user.repository.UserRepository
import java.util.Date

/**
 * Use case for setting the last review dialog show time.
 *
 * This use case is responsible for storing the current time as the last review dialog show time.
 *
 * @property repository The UserRepository instance used to store the data.
 * @constructor Creates a new instance of the SetLastReviewDialogShow use case.
 */
class SetLastReviewDialogShow(private val repository: UserRepository) {

    /**
     * Invokes the use case to store the current time as the last review dialog show time.
     */
    suspend operator fun invoke(): Preferences {
        return repository.dataStore(repository.context).edit {
            // Stores epoch milliseconds from the device clock, so the value moves if the system
            // time is changed. edit returns the preferences snapshot after this write.
            it[longPreferencesKey("review_dialog_show")] = Date().time
        }
    }

}
