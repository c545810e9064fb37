package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// One "chat_config" store per process; the loaders and writers of this package reach it.
private val Context.chatConfigStore: DataStore<Preferences> by preferencesDataStore(name = "chat_config")

fun Context.getDataStore(): DataStore<Preferences> = chatConfigStore

/**
 * Holds the values of the remote chat_config.json that fetchChatConfig writes, and reads them
 * back.
 */
class ChatConfigManager(val context: Context) {

    val dataStore: DataStore<Preferences> get() = context.getDataStore()

    // Messages allowed before the limit is reached, from msgPerReward; 0 when never stored.
    suspend fun getMessageLimit(): Int =
        dataStore.data.map { it[intPreferencesKey("msgPerReward")] }.first() ?: 0

    suspend fun getMessageLimitPerDay(): Int = getMessageLimit()

    suspend fun getDailyMessageLimit(): Int = getMessageLimit()

    suspend fun getRetryCount(): Int = RetryCountLoader(this).getRetryCount()

    suspend fun setMaxTokens(maxTokens: Int) {
        MaxTokensWriter(this, maxTokens).setMaxTokens()
    }

    // Seconds; 30 while no config has been stored, as fetchChatConfig stores for a missing value.
    suspend fun getRequestTimeoutSeconds(): Long =
        dataStore.data.map { it[longPreferencesKey("requestTimeoutSeconds")] }.first() ?: 30L
}
