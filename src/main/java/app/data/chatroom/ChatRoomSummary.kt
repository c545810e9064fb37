package app.data.chatroom

/**
 * One row of a chat history query: the room, its title, a message and its time. The query has no
 * favourite or image column, so those keep their defaults unless a caller passes them.
 */
data class ChatRoomSummary @JvmOverloads constructor(
    val chatRoomId: String?,
    val title: String?,
    val message: String?,
    val topicId: String?,
    val updatedAt: Long,
    val isFavorite: Boolean = false,
    val imageUrl: String? = null
) {
    val preview: String? get() = message
    val timestamp: Long get() = updatedAt
}
