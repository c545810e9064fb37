/*
 * Turns a customers response into an ApphudCustomer, reading user_id and subscriptions from
 * data.results.
 */
package app.util

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs the customers request; a failed call or an unreadable answer gives null.
 */
class NetworkClient(private val client: OkHttpClient = OkHttpClient()) {

    fun fetchCustomer(request: Request): ApphudCustomer? = try {
        client.newCall(request).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful || body == null) return null
            val root = JsonParser.parseString(body).asJsonObject
            // Without data.results the top-level object is read instead, so {"user_id":"u1"} gives
            // userId u1.
            val results: JsonObject = root.getAsJsonObject("data")?.getAsJsonObject("results") ?: root
            // Missing fields become an empty id and an empty array, so hasSubscription is false.
            ApphudCustomer(
                userId = results.get("user_id")?.asString ?: "",
                subscriptions = results.getAsJsonArray("subscriptions") ?: JsonArray(),
            )
        }
    } catch (e: Exception) {
        null
    }
}
