/*
 * Saves a version map into the repository's DataStore as one JSON string under the "versioning"
 * key, the key VersioningInitializer reads back.
 */
package app.image

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import org.json.JSONObject

class VersioningBackupJob constructor(
    private val repository: ImageRepository,
    private val versioning: Map<String, String>,
) {
    suspend fun run() {
        // with(repository) brings the dataStore extension into scope.
        with(repository) {
            context.dataStore.edit { p ->
                val versionKey = stringPreferencesKey("versioning")
                val jsonString = JSONObject(versioning).toString()
                p[versionKey] = jsonString
            }
        }
    }
}
