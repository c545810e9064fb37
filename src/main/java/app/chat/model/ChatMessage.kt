package app.chat.model

/**
 * One message of an OpenAI-style chat request: role is "system", "user" or "assistant".
 */
data class ChatMessage(
    val role: String,
    val content: String,
)
