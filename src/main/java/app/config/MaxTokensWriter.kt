/*
 * Persists the token limit passed in under the "maxTokens" int key of the manager's DataStore,
 * replacing any earlier value.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class MaxTokensWriter(
    private val manager: ChatConfigManager, private val maxTokens: Int
) {
    suspend fun setMaxTokens() = manager.context.getDataStore().edit { preferences ->
        preferences[intPreferencesKey("maxTokens")] = maxTokens
    }
}
