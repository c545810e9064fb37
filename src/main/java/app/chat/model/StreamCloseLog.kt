package app.chat.model

import com.google.gson.Gson

/**
 * Sent when a reply stream closes cleanly: the reply's token count, the device, the reply text and
 * the room.
 */
data class StreamCloseLog(
    val tokens: Int,
    val deviceId: String?,
    val message: String,
    val roomId: String,
) {
    fun serialize(): String = Gson().toJson(this)
}
