/*
 * Saves the size limit given at construction under the "maxSizeBytes" int key; edit suspends until
 * the change is written.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class MaxSizeBytesWriter(
    private val manager: ChatConfigManager, private val maxSizeBytes: Int
) {
    suspend fun setMaxSizeBytes() = manager.context.getDataStore().edit { preferences ->
        preferences[intPreferencesKey("maxSizeBytes")] = maxSizeBytes
    }
}
