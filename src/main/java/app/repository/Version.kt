/*
 * Rebuilds VersionInfo from the cached version JSON. A missing or unparseable entry leaves the
 * JSON null, so both codes default to 0.
 */
package app.repository

import androidx.datastore.preferences.core.stringPreferencesKey
import app.update.VersionInfo
import kotlinx.coroutines.flow.first
import org.json.JSONObject

suspend fun AppRepository.getVersion(): VersionInfo {
    val versionKey = stringPreferencesKey("version")
    val versionJson = context.dataStore.data.first()[versionKey]
        ?.let {
            // Malformed cached text is absorbed here, so bad stored data never raises an exception
            // to callers such as fetchVersion's fallback.
            try {
                JSONObject(it)
            } catch (e: Exception) {
                null
            }
        }

    // Only integer values count; anything else falls back to 0.
    val minRequired = versionJson?.opt("minRequiredVersionCode") as? Int ?: 0
    val minRecommended = versionJson?.opt("minRecommendedVersionCode") as? Int ?: 0

    return VersionInfo(minRequired, minRecommended)
}
