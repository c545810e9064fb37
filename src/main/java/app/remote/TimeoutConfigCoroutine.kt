/*
 * Reads the request timeout in seconds from ChatConfigManager on the IO dispatcher, suspending the
 * caller meanwhile.
 */
package app.remote

import app.config.ChatConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun timeoutConfig(chatConfigManager: ChatConfigManager) =
    withContext(Dispatchers.IO) {
        chatConfigManager.getRequestTimeoutSeconds()
    }
