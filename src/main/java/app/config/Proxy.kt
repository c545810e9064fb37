/*
 * Proxy entry that Gson reads from the config JSON: an endpoint URL, a retry budget (default 3)
 * and a map of string configs.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class Proxy(
    @SerializedName("url")
    val url: String = app.remote.ServerHost.url("https://proxy.example/v1/chat/completions"),
    @SerializedName("retry")
    val retry: Int = 3,
    @SerializedName("configs")
    val configs: Map<String, String> = emptyMap(),
) {
    companion object {
        val DEFAULT = Proxy()
    }
}
