package app.chathistory

import app.chat.history.ChatItem

/**
 * A row of the chat history list: a date header or a chat.
 */
sealed class ChatListItem {
    data class Header(val headerTitle: String) : ChatListItem()

    data class Chat(val chat: ChatItem) : ChatListItem()
}
