/*
 * Saves the proxy URL string under the "proxyUrl" key; edit runs a transactional update and
 * returns the resulting preferences.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class ProxyUrlWriter(
    private val manager: ChatConfigManager, private val proxyUrl: String
) {
    suspend fun setProxyUrl() = manager.context.getDataStore().edit { preferences ->
        preferences[stringPreferencesKey("proxyUrl")] = proxyUrl
    }
}
