/*
 * Holds the image state shared by the loader and the versioning classes: a preferences DataStore
 * named "image" and the current asset-version map.
 */
package app.image

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope

class ImageRepository constructor(
    val appScope: CoroutineScope,
    val context: Context,
) {
    /**
     * Declared as a member extension, so callers need with(repository) to reach it.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "image"
    )

    /**
     * Replaced as a whole, never mutated; Volatile makes a write from an IO thread visible to
     * loader threads.
     */
    @Volatile
    var versioningMap: Map<String, String> = emptyMap()
}
