package com.obrino.screen.menu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.purchase.SubscriptionManager
import app.chat.ChatRepository
import app.chathistory2.ChatHistoryDaos
import app.chat.model.Topic
import app.chat.history.ChatHistoryState
import home.AiFriendList
import home.HomeStatusState
import idea.IdeaUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import text.ChatTextState
import app.user.preferences.UserPreferences

class MenuSharedViewModel(
    private val chatRepository: ChatRepository,
    private val chatHistoryRepository: ChatHistoryDaos,
    private val subscriptionManager: SubscriptionManager,
    userRepository: UserPreferences,
) : ViewModel() {

    private val chatListFlow = MutableStateFlow(HomeStatusState())
    private val homeStateFlow = MutableStateFlow(IdeaUiState())
    private val templateFlow = MutableStateFlow(ChatTextState())
    private val historyFlow = MutableStateFlow(ChatHistoryState())
    private val menuFlow = MutableStateFlow(AiFriendList())

    val chatListLive: StateFlow<HomeStatusState> = chatListFlow.asStateFlow()
    val homeStateLive: StateFlow<IdeaUiState> = homeStateFlow.asStateFlow()
    val templateLive: StateFlow<ChatTextState> = templateFlow.asStateFlow()
    val historyLive: StateFlow<ChatHistoryState> = historyFlow.asStateFlow()
    val menuLive: StateFlow<AiFriendList> = menuFlow.asStateFlow()

    private val selectedTopicLive = MutableLiveData<Topic?>()

    /**
     * Holds the items chosen in delete mode. It is emptied when delete mode is turned off.
     */
    val selectedItems = mutableListOf<Any>()

    /**
     * The results replace the whole chat list, which drops any isDeleted marks on earlier items.
     */
    fun search(keyword: String = "", feature: String = "") {
        viewModelScope.launch {
            val chats = chatHistoryRepository.search(keyword)
            historyFlow.update { it.copy(chats = chats) }
        }
    }

    // Blocks the caller until the stored count is read.
    fun getTopicOpenedCount(topic: Topic): Int =
        runBlocking { chatRepository.getTopicOpenedCount(topic.topicId) }

    /**
     * This also blocks the calling thread until the count is read.
     */
    fun getTopicsOpenedCount(): Int =
        runBlocking { chatRepository.getTopicsOpenedCount() }

    /**
     * The write is launched asynchronously, so a blocking get right after a set may still read the
     * old value.
     */
    fun setTopicsOpenedCount(count: Int) {
        viewModelScope.launch { chatRepository.setTopicsOpenedCount(count) }
    }

    fun setTopicOpenedCount(topic: Topic, count: Int) {
        viewModelScope.launch { chatRepository.setTopicOpenedCount(topic.topicId, count) }
    }

    fun getChatOpenedCount(): Int =
        runBlocking { chatRepository.getChatOpenedCount() }

    fun setChatOpenedCount(count: Int) {
        viewModelScope.launch { chatRepository.setChatOpenedCount(count) }
    }

    fun selectTopic(topic: Topic) {
        viewModelScope.launch {
            homeStateFlow.update { it.copy(selectedTopic = topic) }
        }
    }

    /**
     * Turning delete mode off also empties selectedItems and clears isDeleted on every chat.
     * Turning it on keeps the current marks.
     */
    fun setLoading(isDeleteMode: Boolean) {
        historyFlow.update {
            it.copy(isDeleteMode = isDeleteMode)
        }
        if (!isDeleteMode) {
            selectedItems.clear()
            // This is a separate update, so observers may see isDeleteMode false before the marks
            // are cleared.
            historyFlow.update { currentState ->
                val updatedList = currentState.chats.toMutableList().mapIndexed { index, chatItem ->
                    chatItem.copy(isDeleted = false)
                }
                currentState.copy(chats = updatedList)
            }
        }
    }
}
