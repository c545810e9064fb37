/*
 * Stores the auth string given at construction under the "auth" string key in the manager's
 * preferences DataStore.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class AuthWriter(
    private val manager: ChatConfigManager, private val auth: String
) {
    suspend fun setAuth() = manager.context.getDataStore().edit { preferences ->
        preferences[stringPreferencesKey("auth")] = auth
    }
}
