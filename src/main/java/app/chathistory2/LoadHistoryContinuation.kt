package app.chathistory2

/**
 * The history rows of the feature's chats ("ai_fairy" or the others) whose message contains query;
 * an empty query loads them all.
 */
suspend fun loadHistoryContinuation(feature: String, query: String, repository: ChatHistoryDaos): List<ChatSummaryModel> =
    repository.loadHistory(feature, query)
