/*
 * Reads the cached version TTL in minutes, returning 0 when no value is stored.
 */
package app.repository

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first

suspend fun AppRepository.getVersionTtl(): Int {
    val versionTtlKey = intPreferencesKey("versionTtl")
    val minutes = context.dataStore.data.first()[versionTtlKey] ?: 0

    return minutes
}
