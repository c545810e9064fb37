/*
 * Downloads the chat configuration JSON with a blocking OkHttp call, saves each setting through
 * its own writer on Dispatchers.IO, and returns the limits the caller needs as ChatConfigData.
 * Settings are saved one at a time in a fixed order, so if a step fails partway, the writes
 * already done stay saved. On success it also sets the repository's configProxyVersion. Any
 * exception returns a fallback ChatConfigData instead of being thrown to the caller.
 */
package app.chat

import app.chat.model.ChatConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun ChatRepository.fetchChatConfig(): ChatConfigData {
        return try {
            // Create OkHttp client
            val client = OkHttpClient()

            // Build request
            val request = Request.Builder()
                .url(app.remote.ServerHost.url("https://config.example/chat_config.json"))
                .build()

            // Execute call synchronously
            val response = client.newCall(request).execute()

            // use closes the response whether the block returns or throws, so the body is released
            // before the catch below runs.
            response.use {
                // Read JSON from response body
                val json = JSONObject(response.body?.string().orEmpty())

                // Extract "history" object
                val historyObj = json.optJSONObject("history")
                // Extract "proxy" object
                val proxyObj = json.optJSONObject("proxy")

                // Save auth token
                val auth = json.optString("auth")
                // A missing "auth" key is not skipped; optString's default value is saved as the
                // token.
                withContext(Dispatchers.IO) { app.config.AuthWriter(chatConfigManager, auth).setAuth() }

                // Save proxyUrl, falling back to the default endpoint when blank
                val proxyUrl = json.optString("proxyUrl")
                // isBlank also catches whitespace-only values, so "  " falls back to the default
                // endpoint just as a missing key does.
                val proxyUrlFinal = if (proxyUrl.isBlank()) app.remote.ServerHost.url("https://proxy.example/v1/chat/completions") else proxyUrl
                withContext(Dispatchers.IO) { app.config.ProxyUrlWriter(chatConfigManager, proxyUrlFinal).setProxyUrl() }

                // Save requestTimeout, defaulting to 30 seconds
                var requestTimeout = json.optLong("requestTimeoutSeconds")
                // optLong gives 0 for a missing key, so an absent key or an explicit 0 both become
                // 30, while 45 stays 45.
                if (requestTimeout == 0L){
                    requestTimeout = 30L
                }

                withContext(Dispatchers.IO) { app.config.RequestTimeoutWriter(chatConfigManager, requestTimeout).write() }

                // Save retryCount
                val retryCount = json.optInt("retryCount")
                // Unlike the timeout, a missing retryCount has no fallback and is saved as 0.
                withContext(Dispatchers.IO) { app.config.RetryCountWriter(chatConfigManager, retryCount).write() }

                // Save msgPerReward
                val msgPerReward = json.optInt("msgPerReward")
                withContext(Dispatchers.IO) { app.config.MsgPerRewardWriter(chatConfigManager, msgPerReward).setMsgPerReward() }

                // If "history" is absent, historyObj is null and this value and the three below
                // become 0; a missing key inside the object also gives 0.
                val wordMaxCount = historyObj?.optInt("wordMaxCount") ?: 0
                withContext(Dispatchers.IO) { app.config.MaxWordCountWriter(chatConfigManager, wordMaxCount).setMaxWordCount() }

                val sizeBytes = historyObj?.optInt("sizeBytes") ?: 0
                withContext(Dispatchers.IO) { app.config.MaxSizeBytesWriter(chatConfigManager, sizeBytes).setMaxSizeBytes() }

                val maxTokensFree = historyObj?.optInt("maxTokensFree") ?: 0
                val maxTokensPaid = historyObj?.optInt("maxTokensPaid") ?: 0

                // Missing "proxy" object or key sets configProxyVersion to 0.
                configProxyVersion = proxyObj?.optInt("proxyVersion") ?: 0

                // Return ChatConfigData object
                val configTTLMinutes = json.optInt("configTTLMinutes", -1)
                // configTTLMinutes keeps -1 when absent, the same value the fallback uses, while a
                // missing msgLimitPerDay becomes 0.
                val msgLimitPerDay = json.optInt("msgLimitPerDay")
                ChatConfigData(
                    configTTLMinutes = configTTLMinutes,
                    msgLimitPerDay = msgLimitPerDay,
                    maxTokensFree = maxTokensFree,
                    maxTokensPaid = maxTokensPaid
                )
            }
        } catch (e: Exception) {
            // Network errors, an unparseable body and writer failures all land here;
            // configProxyVersion is left unchanged on this path.
            e.printStackTrace()
            ChatConfigData(configTTLMinutes = -1, msgLimitPerDay = 12)
        }
    }
