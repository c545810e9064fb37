package app.chat.history

/**
 * One chat of the history list: its room, topic, titles and newest message, and whether it is
 * checked in delete mode.
 */
data class ChatItem(
    val roomId: String = "",
    val topicId: String? = null,
    val isFavorite: Boolean = false,
    val preview: String = "",
    val firstTitle: String = "",
    val lastTitle: String = "",
    val imageUrl: String = "",
    val latestMessageTime: Long = 0L,
    val aiThemeId: String? = null,
    val isChecked: Boolean = false,
) {
    val id: String get() = roomId
    val title: String get() = firstTitle
    val summary: String get() = preview
    val content: String get() = preview
    val timestamp: Long get() = latestMessageTime
    val flag: Boolean get() = isChecked
    val isSelected: Boolean get() = isChecked
}
