/*
 * Holds menu screen state shared by its fragments as five state flows, each exposed read-only, and
 * hands loading, selection, counter and subscription work to helper jobs and coroutines that
 * receive this view model. Counter reads block the calling thread with runBlocking, so callers get
 * a value at once. Counter writes and topic selection are launched in viewModelScope and finish
 * later. History delete mode is kept in historyFlow, alongside the selectedItems list that is
 * cleared when delete mode ends.
 */
package com.obrino.screen.menu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.purchase.SubscriptionManager
import app.chat.ChatRepository
import app.chathistory.ChatHistoryDaos
import app.chat.model.Topic
import app.chat.history.ChatHistoryState
import home.AiFriendList
import home.HomeStatusState
import idea.IdeaUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.chat.text.ChatTextState
import app.user.preferences.UserPreferences
import app.menu.coroutines.CheckSubscriptionJob
import app.menu.coroutines.GetChatOpenedJob
import app.menu.coroutines.GetTopicOpenedJob
import app.menu.coroutines.GetTopicOpenedRefreshJob
import app.menu.coroutines.InitializeJob
import app.menu.coroutines.LoadLorvaRioListJob
import app.menu.coroutines.loadHistoryCoroutine
import app.menu.coroutines.saveChatOpenedCoroutine
import app.menu.coroutines.saveTopicOpenedAltCoroutine
import app.menu.coroutines.saveTopicOpenedCoroutine
import app.menu.coroutines.selectTopicCoroutine
import app.menu.coroutines.tryFreeSubscriptionCoroutine
import android.app.Activity

class MenuSharedViewModel(
    val chatRepository: ChatRepository,
    val chatHistoryRepository: ChatHistoryDaos,
    val subscriptionManager: SubscriptionManager,
    userRepository: UserPreferences,
) : ViewModel() {

    val homeStatusFlow = MutableStateFlow(HomeStatusState())
    val ideaFlow = MutableStateFlow(IdeaUiState())
    val homeListFlow = MutableStateFlow(ChatTextState())
    /**
     * Holds the chat history list and its delete-mode flag.
     */
    val historyFlow = MutableStateFlow(ChatHistoryState())
    val friendsFlow = MutableStateFlow(AiFriendList())

    /**
     * Read-only views of the flows above, one for each.
     */
    val homeStatusLive: StateFlow<HomeStatusState> = homeStatusFlow.asStateFlow()
    val ideaLive: StateFlow<IdeaUiState> = ideaFlow.asStateFlow()
    val homeListLive: StateFlow<ChatTextState> = homeListFlow.asStateFlow()
    val historyLive: StateFlow<ChatHistoryState> = historyFlow.asStateFlow()
    val friendsLive: StateFlow<AiFriendList> = friendsFlow.asStateFlow()

    private val selectedTopicLive = MutableLiveData<Topic?>()

    /**
     * Selection list kept outside historyFlow and cleared by setDeleteMode(false).
     */
    val selectedItems = mutableListOf<Any>()

    /**
     * Loads history for the keyword in viewModelScope; the call returns before loading finishes.
     */
    fun search(keyword: String = "", feature: String = "") {
        viewModelScope.launch {
            loadHistoryCoroutine(this@MenuSharedViewModel, keyword)
        }
    }

    // Blocks the caller until the stored count is read.
    fun getTopicOpenedCount(topic: Topic): Int =
        runBlocking { GetTopicOpenedJob(this@MenuSharedViewModel, topic)() }

    /**
     * Blocking read of the distinct-topics counter that HomeMenuCallback caps at five.
     */
    fun getTopicsOpenedCount(): Int =
        runBlocking { GetTopicOpenedRefreshJob(this@MenuSharedViewModel)() }

    /**
     * Launched in viewModelScope, so the save may not have finished when this returns.
     */
    fun setTopicsOpenedCount(count: Int) {
        viewModelScope.launch { saveTopicOpenedAltCoroutine(this@MenuSharedViewModel, count) }
    }

    fun setTopicOpenedCount(topic: Topic, count: Int) {
        viewModelScope.launch { saveTopicOpenedCoroutine(this@MenuSharedViewModel, topic, count) }
    }

    /**
     * Blocking read of the total chat-open count.
     */
    fun getChatOpenedCount(): Int =
        runBlocking { GetChatOpenedJob(this@MenuSharedViewModel)() }

    fun setChatOpenedCount(count: Int) {
        viewModelScope.launch { saveChatOpenedCoroutine(this@MenuSharedViewModel, count) }
    }

    /**
     * Returns at once; selectTopicCoroutine applies the selection later in viewModelScope.
     */
    fun selectTopic(topic: Topic) {
        viewModelScope.launch {
            selectTopicCoroutine(this@MenuSharedViewModel, topic)
        }
    }

    /**
     * Entering delete mode only sets the flag. Leaving it also empties selectedItems and unchecks
     * every chat, so checked flags [true, false] become [false, false].
     */
    fun setDeleteMode(isDeleteMode: Boolean) {
        historyFlow.update {
            it.copy(isDeleteMode = isDeleteMode)
        }
        if (!isDeleteMode) {
            selectedItems.clear()
            historyFlow.update { currentState ->
                val updatedList = currentState.chats.toMutableList().mapIndexed { index, chatItem ->
                    chatItem.copy(isChecked = false)
                }
                currentState.copy(chats = updatedList)
            }
        }
    }

    /** Menu item ids clicked in the toolbar's popup, for the tabs that react to them. */
    val menuClickSharedFlow = MutableSharedFlow<Int?>()

    /** Subscription flag and the home and ideas topics, then the history list. */
    suspend fun initialize() = InitializeJob(this)()

    /** Re-reads the subscription and the tier the trial banners offer. */
    suspend fun checkSubscription() = CheckSubscriptionJob(this)()

    /** The AI friends, the paid ones locked without a purchase history. */
    suspend fun loadLorvaRioList() = LoadLorvaRioListJob(this)()

    /** Buys the trial offer of the tier the banner shows. */
    suspend fun tryFreeSubscription(activity: Activity) = tryFreeSubscriptionCoroutine(this, activity)
}
