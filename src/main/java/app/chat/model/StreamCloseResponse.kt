package app.chat.model

/**
 * Answer to a stream-close log: content is the server's id for the reply, or empty.
 */
data class StreamCloseResponse(
    val content: String? = null,
) {
    fun content(): String? = content
}
