/*
 * Marks onboarding as done by writing true under "onboarding" in the user DataStore.
 */
package app.user.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class SkipOnboardingSaver(private val repository: UserRepository) {
    suspend fun save(): Preferences {
       return with(repository) {
            // edit applies the change as one transaction and returns the updated Preferences,
            // which save hands back.
            context.dataStore.edit { preferences ->
                preferences[booleanPreferencesKey("onboarding")] = true
            }
        }
    }
}
