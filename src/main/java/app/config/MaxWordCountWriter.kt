/*
 * Writes maxWordCount into the manager's DataStore under the "maxWordCount" int key; calling
 * setMaxWordCount again rewrites the same value.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class MaxWordCountWriter(
    private val manager: ChatConfigManager, private val maxWordCount: Int
) {
    suspend fun setMaxWordCount() = manager.context.getDataStore().edit { preferences ->
        preferences[intPreferencesKey("maxWordCount")] = maxWordCount
    }
}
