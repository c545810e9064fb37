package app.chat.model

/**
 * One server-sent event of a streamed chat completion; the text of the chunk is
 * choices[0].delta.content.
 */
data class ChatStreamChunk(
    val id: String? = null,
    val choices: List<Choice>? = null,
) {
    data class Choice(
        val index: Int = 0,
        val delta: Delta? = null,
        val finish_reason: String? = null,
    )

    data class Delta(
        val role: String? = null,
        val content: String? = null,
    )
}
