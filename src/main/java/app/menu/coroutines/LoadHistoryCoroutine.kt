package app.menu.coroutines

import app.chat.history.ChatItem
import app.chathistory.loadChatHistory
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun loadHistoryCoroutine(viewModel: MenuSharedViewModel, query: String) {
    // Set before the IO load starts, so observers show loading while the history is read.
    viewModel.historyFlow.update { state ->
        state.copy(isLoading = true)
    }
    val chat = withContext(Dispatchers.IO) {
        loadChatHistory(viewModel.historyFlow.value.feature, query, viewModel.chatHistoryRepository)
    }
    // One item per topic: first title from the oldest entry, the rest from the newest
    val chatItems = chat.groupBy {
        // If the load throws, the later update never runs and isLoading stays true.
        it.chatRoomId ?: ""
    }.map { (chatId, messages) ->
        ChatItem(
            roomId = chatId, topicId = messages.first().topicId, isFavorite = messages.maxByOrNull { it.timestamp }?.isFavorite ?: false,
            preview = messages.maxByOrNull { it.timestamp }?.preview ?: "",
            firstTitle = messages.minByOrNull { it.timestamp }?.title ?: "",
            lastTitle = messages.maxByOrNull { it.timestamp }?.title ?: "",
            imageUrl = messages.maxByOrNull { it.timestamp }?.imageUrl ?: "",
            // A fairy tale's room is named after its theme, which reopens the tale in the chat.
            aiThemeId = messages.minByOrNull { it.timestamp }?.title,
            latestMessageTime = messages.maxOfOrNull { it.timestamp } ?: 0L)
    }
    // Loading is cleared and the chats are set in one update, so no state has loading done with
    // old chats.
    viewModel.historyFlow.update { state ->
        state.copy(isLoading = false, chats = chatItems)
    }
}
