package app.chathistory

import app.chat.history.ChatItem

/**
 * A row of the chat history list: a date header or a chat.
 */
sealed class ListItem {
    data class Header(val headerTitle: String) : ListItem()

    data class Chat(val chat: ChatItem) : ListItem()
}
