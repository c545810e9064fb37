package app.chathistory

import app.data.chatroom.ChatRoomSummary

/**
 * The history rows of the feature's chats ("ai_fairy" or the others) whose message contains query;
 * an empty query loads them all.
 */
suspend fun loadChatHistory(feature: String, query: String, repository: ChatHistoryDaos): List<ChatRoomSummary> =
    repository.loadHistory(feature, query)
