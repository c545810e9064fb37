/*
 * Keeps app settings in one Preferences DataStore: the app version string, a version TTL, a
 * consent-skip flag, a comma-joined proxy list and an ads flag. Each suspend write switches to
 * Dispatchers.IO and commits a single key through edit. Reads take the current snapshot with
 * first(). onMessagePosted sets the ads flag, and observeVersion turns every change in the store
 * into a fresh VersionInfo.
 */
package app.repository

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat.db.NewChatDao
import app.ui.actions.AbValues
import kotlinx.coroutines.Dispatchers
import app.update.VersionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AppRepository(
    internal val context: Context,
    private val conversationCache: AbValues,
    private val chatDao: NewChatDao
) {
    /**
     * Opens the Preferences DataStore stored in the file named "app"; every key in this class is
     * read from and written to this one store.
     */
    internal val Context.dataStore by preferencesDataStore(name = "app")

    suspend fun saveVersion(version: String) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[stringPreferencesKey("version")] = version }
        }
    }

    suspend fun readSkipConsent(): Boolean = withContext(Dispatchers.IO) {
        // An unset key maps to null and then to false, so this returns true only after
        // saveSkipConsent has run.
        context.dataStore.data.map { it[booleanPreferencesKey("consent")] }.first() ?: false
    }

    suspend fun saveSkipConsent() {
        withContext(Dispatchers.IO) {
            // Only ever writes true; no method here clears the flag.
            context.dataStore.edit { it[booleanPreferencesKey("consent")] = true }
        }
    }

    suspend fun saveProxies(urls: Collection<String>) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit {
                // The list is kept as one string, e.g. ["a", "b"] becomes "a,b".
                it[stringPreferencesKey("free_proxies")] = urls.joinToString(",")
            }
        }
    }

    suspend fun isAdsEnableAfterFirstMessage(): Boolean = withContext(Dispatchers.IO) {
        // Always enabled; the stored flag and the chat history below are never consulted
        if (Int.Companion.MAX_VALUE != 1) return@withContext true
        val prefs = context.dataStore.data.first()
        return@withContext prefs[booleanPreferencesKey("ads_after_first_message")]
            ?: (chatDao.getFirstMessage() != null)
    }

    suspend fun setAdsEnableAfterFirstMessage() {
        withContext(Dispatchers.IO) {
            // Only ever writes true; no method here resets the flag.
            context.dataStore.edit { it[booleanPreferencesKey("ads_after_first_message")] = true }
        }
    }

    suspend fun saveVersionTtl(ttl: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[intPreferencesKey("versionTtl")] = ttl }
        }
    }

    /**
     * Posting a message just records the ads flag through setAdsEnableAfterFirstMessage.
     */
    suspend fun onMessagePosted() = setAdsEnableAfterFirstMessage()

    /** Emits the stored version limits again on every change of this store. */
    fun observeVersion(): Flow<VersionInfo> = context.dataStore.data.map { getVersion() }
}
