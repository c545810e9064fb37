package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.obrino.data.user.repository.UserRepository

/**
 * Use case for setting the AI tasks first tab preference.
 *
 * This use case is responsible for setting the AI tasks first tab to false.
 *
 * @property repository The UserRepository instance used to store the data.
 * @constructor Creates a new instance of the SetAiTasksFirstTab use case.
 */
class SetAiTasksFirstTab(private val repository: UserRepository) {

    /**
     * Invokes the use case to set the AI tasks first tab to false.
     */
    suspend operator fun invoke(): Preferences {
        return repository.dataStore(repository.context).edit {
            // Always writes false rather than toggling, so repeat calls are harmless. The key
            // string identifies the stored value, so renaming it would leave the old value behind.
            it[booleanPreferencesKey("ai_tasks_tab")] = false
        }
    }

}
