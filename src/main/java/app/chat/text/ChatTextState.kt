package app.chat.text

import app.chat.model.Topic

/**
 * The home list: the classic topics (items) under the grammar topics (leadingItems), and the
 * last topic and text the home input used.
 */
data class ChatTextState(
    val items: List<Topic> = emptyList(),
    val previousTopic: Topic? = null,
    val chatText: String = "",
    val leadingItems: List<Topic> = emptyList(),
)
