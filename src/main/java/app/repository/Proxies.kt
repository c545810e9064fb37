/*
 * Reads the comma-separated proxy list, dropping blank entries (e.g. "a,,b" gives [a, b]), or an
 * empty list when unset.
 */
package app.repository

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

suspend fun AppRepository.getProxies(): List<String> {
    val proxiesKey = stringPreferencesKey("free_proxies")
    val proxies = context.dataStore.data.first()[proxiesKey]?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
    return proxies
}
