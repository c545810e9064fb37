/*
 * Fetches the remote version JSON and caches its resume TTL and raw text. It then reads the result
 * back through getVersion, so success and failure return the same parsed, cached form. The Boolean
 * tells whether the fetch succeeded.
 */
package app.repository

import app.update.VersionInfo

// Downloads the version info and caches it; on failure the cached version is returned with false.
suspend fun AppRepository.fetchVersion(): Pair<VersionInfo, Boolean> {
    return try {
        val client = okhttp3.OkHttpClient()
        val request = okhttp3.Request.Builder()
            .url(app.remote.ServerHost.url("https://updates.example/version.json"))
            .build()
        // A missing body becomes an empty string, which JSONObject rejects, sending control to the
        // cached fallback below.
        val response = client.newCall(request).execute().body?.string().orEmpty()
        val jsonObject = org.json.JSONObject(response)
        // optInt yields 0 when the key is absent or not numeric.
        val newResumeTtl = jsonObject.optInt("resumeTtlMinutes")
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { saveVersionTtl(newResumeTtl) }
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { saveVersion(response) }
        val version = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { getVersion() }
        Pair(version, true)
    } catch (e: Exception) {
        val version = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { getVersion() }
        Pair(version, false)
    }
}
