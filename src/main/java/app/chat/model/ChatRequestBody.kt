package app.chat.model

/**
 * Body of a chat-completions request. Gson leaves a null model out; stream asks for server-sent
 * events.
 */
data class ChatRequestBody(
    val messages: List<ChatMessage>,
    val model: String? = null,
    val stream: Boolean = false,
)
