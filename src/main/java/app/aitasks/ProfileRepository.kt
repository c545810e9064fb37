/*
 * Owns the profile DataStore and exposes the context, DAO and task catalog internally to the
 * profile blocks; it also finds catalog tasks by id and hashes text.
 */
package app.aitasks

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.profile.data.ProfileDao
import profile.model.AiTask
import app.chat.api.ChatLogService
import java.security.MessageDigest
import java.util.Base64

class ProfileRepository(
    internal val context: Context,
    internal val profileDao: ProfileDao,
    private val chatLogService: ChatLogService,
    internal val dataSource: AiTaskCatalog,
) {
    internal val Context.dataStore by preferencesDataStore(name = "profile")

    /**
     * Scans categories in catalog order and returns the first task whose id matches, or null.
     */
    fun findTaskById(taskId: String): AiTask? {
        var result: AiTask? = null
        dataSource.getCategories().forEach { category ->
            if (result != null) return@forEach
            category.tasks.forEach {
                // keep the first match within the category
                if (result == null && it.id == taskId) {
                    result = it
                    return@forEach
                }
            }
        }
        return result
    }

    /**
     * SHA-256 over the UTF-8 bytes gives 32 bytes, which Base64 turns into a 44-character string;
     * the work runs on the Default dispatcher.
     */
    suspend fun hashProfile(text: String): String =
        withContext(Dispatchers.Default) {
            val hash = MessageDigest.getInstance("SHA-256")
                .digest(text.toByteArray(Charsets.UTF_8))
            Base64.getEncoder().encodeToString(hash)
        }
}
