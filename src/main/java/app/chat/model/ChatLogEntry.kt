package app.chat.model

import com.google.gson.Gson

/**
 * The chat log uploaded alongside each streamed request.
 */
data class ChatLogEntry(
    val logType: Int,
    val topic: String,
    val deviceId: String?,
    val message: String,
    val roomId: String,
) {
    fun serialize(): String = Gson().toJson(this)
}
