/*
 * Checks whether a chat proxy endpoint answers by posting a one-message chat request to its URL
 * and reporting whether the status is a success. Each call builds its own client with 30-second
 * connect, write and read timeouts. Fixed browser-style headers are added first, then every header
 * from the proxy's configs. Any exception during the call gives false instead of propagating.
 */
package app.config

import app.chat.model.ChatMessage
import app.chat.model.ChatRequestBody
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ProxyValidator {
    fun isEndpointAlive(proxy: Proxy): Boolean {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val json = Gson().toJson(
            ChatRequestBody(
                messages = listOf(
                    ChatMessage(
                        role = "user",
                        content = "Please response \"OK\""
                    )
                )
            )
        )

        val requestBody = json.encodeToByteArray().toRequestBody("text/plain".toMediaType())

        val requestBuilder = Request.Builder().url(proxy.url).apply {
            addHeader("sec-ch-ua", "\"Google Chrome\";v=\"111\", \"Not(A:Brand\";v=\"8\", \"Chromium\";v=\"111\"")
            addHeader("sec-ch-ua-mobile", "?0")
            addHeader("sec-ch-ua-platform", "macOS")
            addHeader(
                "user-agent",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.0.0 Safari/537.36"
            )
            // Config headers come after the fixed ones, and addHeader appends rather than
            // replaces, so a repeated name is sent twice.
            proxy.configs.forEach { (key, value) ->
                addHeader(key, value)
            }
        }

        val request = requestBuilder
            .post(requestBody)
            .build()

        // runCatching turns network errors and timeouts into false, and use closes the response so
        // its connection is released.
        return kotlin.runCatching {
            client.newCall(request).execute().use { response -> response.isSuccessful }
        }.fold(
            onSuccess = { isOk: Boolean -> isOk },
            onFailure = { _: Throwable -> false }
        )
    }
}
