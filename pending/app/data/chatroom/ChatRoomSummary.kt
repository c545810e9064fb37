package app.data.chatroom

/**
 * One row of the chat history queries: a message joined with its room. title and topicId are null
 * when the message's room has no row in the room table.
 */
data class ChatRoomSummary(
    @JvmField val chatRoomId: String?,
    @JvmField val title: String?,
    @JvmField val message: String?,
    @JvmField val topicId: String?,
    @JvmField val updatedAt: Long
)
