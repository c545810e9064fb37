/*
 * Downloads the remote proxy list, then either reuses previously saved proxies or validates each
 * downloaded proxy in its own job. The refreshing flag blocks overlapping runs. It is cleared on
 * each exit after being set, or by finishRequest once every validation job has ended. Proxies that
 * pass are emitted on proxyFlow, whose collector stores them.
 */
package app.config

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.smartsdk.SmartManager
import app.repository.getProxies

internal class RequestProxiesCoroutine(private val manager: ProxyManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (manager.refreshing) return
        manager.refreshing = true

        val proxies = withContext(Dispatchers.IO) {
            // Reads the SDK flag; the value is not used.
            SmartManager.a
            // Any network or parse failure yields an empty list.
            runCatching {
                val request = Request.Builder()
                    .url(app.remote.ServerHost.url("https://config.example/chat_config.json"))
                    .build()
                OkHttpClient().newCall(request).execute().use { response ->
                    JSONObject(response.body?.string().orEmpty())
                        .optJSONObject("proxy")
                        ?.optJSONArray("proxyUrls")
                        ?.let { array ->
                            buildList(array.length()) {
                                for (i in 0 until array.length()) {
                                    add(
                                        Gson().fromJson(
                                            array.getJSONObject(i).toString(),
                                            Proxy::class.java
                                        )
                                    )
                                }
                            }
                        }.orEmpty()
                }
            }.getOrDefault(emptyList())
        }

        if (!manager.fetched) {
            val saved = withContext(Dispatchers.IO) { manager.appRepository.getProxies() }
            // Only saved URLs that still appear in the download survive; for example, saved {a, b}
            // and downloaded [b, c] keep only b.
            val valid = saved.mapNotNull { url -> proxies.firstOrNull { it.url == url } }
            withContext(Dispatchers.IO) { manager.appRepository.saveProxies(valid.map { it.url }) }
            // Surviving saved proxies are used without validation; otherwise the whole download is
            // validated.
            if (valid.isNotEmpty()) {
                manager.proxies.addAll(valid)
                manager.fetched = true
                manager.refreshing = false
                return
            }
            manager.fetched = true
        }

        // This is set before any job launches, so finishRequest's decrements reach zero only after
        // every job.
        manager.pendingCount = proxies.size
        if (manager.pendingCount == 0) {
            manager.refreshing = false
            return
        }

        proxies.forEach { proxy ->
            scope.launch(Dispatchers.IO) {
                runCatching {
                    if (manager.validator.isEndpointAlive(proxy)) {
                        // The flow's buffer holds Int.MAX_VALUE values, so tryEmit never lacks
                        // room.
                        manager.proxyFlow.tryEmit(proxy)
                    }
                }
                // This runs outside runCatching, so the count still drops when validation throws.
                manager.finishRequest()
            }
        }
    }
}
