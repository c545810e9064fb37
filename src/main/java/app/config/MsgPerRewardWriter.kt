/*
 * Records msgPerReward under the "msgPerReward" int key; the value is fixed at construction, so
 * each instance writes one number.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class MsgPerRewardWriter(
    private val manager: ChatConfigManager, private val msgPerReward: Int
) {
    suspend fun setMsgPerReward() = manager.context.getDataStore().edit { preferences ->
        preferences[intPreferencesKey("msgPerReward")] = msgPerReward
    }
}
