/*
 * Runs a chat screen. It opens a room from one of three sources: the chat repository, a LorvaRio
 * persona through the AdLoader, or the DorreFen repository. It then loads that room's history,
 * sets up system prompts and a token budget from remote config, and streams assistant replies.
 * initChat has to run before sending, because it sets currentRoom, systemPrompts and
 * systemPromptTokens, and its call to fetchChatConfig sets tokenLimit, which buildPromptHistory
 * reads. sendMessage adds the user chat to messages and messageTokenCounts. streamReply then fits
 * the history into the budget and passes each item of the repository's flow to SendMessageLambda.
 * All screen state sits in one MutableStateFlow that is changed through copy.
 */
package com.obrino.screen.chat

import dorrefen.repository.DorreFenRepository
import app.ads.AdLoader
import analytics.EventTracker
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.model.ChatMessage
import app.repository.AppRepository
import app.purchase.SubscriptionManager
import app.chat.ChatRepository
import com.gpt.myquyou.R
import app.config.ChatConfigManager
import app.config.TokenManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.RemainingMessageLimitLoader
import app.chat.SaveLastDate
import app.chat.fetchChatConfig
import app.chat.getLastDate
import app.chat.coroutines.ChatState
import app.chat.coroutines.HideHintLambda
import app.chat.coroutines.SendMessageLambda
import app.chat.coroutines.SaveChatsLambda
import app.chat.coroutines.PopulateHistoryLambda
import app.chat.coroutines.SendEventFirstMessageCoroutine
import app.chat.coroutines.SendEventFirstMessageTrackingCoroutine
import voice.language.VoiceLanguageSettings
import voice.language.GetUserVoiceLanguage
import app.chat.model.Chat
import app.chat.model.Room
import app.chat.model.Topic
import lorvario.LorvaRio
import app.aitasks.ProfileRepository
import profile.model.TaskPrompt
import user.UserRepository
import util.StringFormatter
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

class ChatViewModel(
    val chatRepository: ChatRepository,
    val analyticsTracker: EventTracker,
    val subscriptionManager: SubscriptionManager,
    val chatConfigManager: ChatConfigManager,
    val tokenManager: TokenManager,
    val aiFriendsRepository: AdLoader,
    val userRepository: UserRepository,
    val dorreFenRepository: DorreFenRepository,
    val appContext: Context,
    val appRepository: AppRepository,
    val settingLanguageRepository: VoiceLanguageSettings,
    val profileRepository: ProfileRepository
) : ViewModel() {
    /**
     * The companion functions and the lambdas write to this mutable flow, and uiStateFlow exposes
     * the same instance as read-only.
     */
    val uiState = MutableStateFlow(ChatState())
    val uiStateFlow: StateFlow<ChatState> = uiState

    /**
     * initChat fills this list, first with the formatted init or persona prompt and then with each
     * task prompt. buildPromptHistory sends each entry as a system message placed after the
     * history.
     */
    private val systemPrompts = ArrayList<String>()
    val messages = ArrayList<Chat>()
    /**
     * Token count per chatId. buildPromptHistory leaves out any message that has no entry here.
     */
    val messageTokenCounts = LinkedHashMap<String, Int>()

    var languageCode: String? = null

    /**
     * Both counters are reset to 0 on each sendMessage and passed unchanged to streamChat.
     */
    var emptyResultRetries = 0
    var outputTokens = 0
    /**
     * The paid or free max-token value from fetchChatConfig, used by buildPromptHistory as its
     * budget.
     */
    var tokenLimit = 0
    /**
     * Sum of the token counts of every prompt that initChat added to systemPrompts.
     */
    private var systemPromptTokens = 0
    var modelName = MODEL_NAME
    var currentRoom: Room? = null
    /**
     * Makes sure the first user message's tokens are taken off maxTokens only once, either in
     * sendMessage or in fetchChatConfig when history already holds a user message.
     */
    private var initialized = false
    var fromLorvaRio = false
    var fromDorreFen = false
    private var topicTitle = ""
    var dailyLimitReached = false

    var inputJob: Job? = null
    var retryCount = 0

    fun getLorvaRio(id: String): LorvaRio = findPersona(id)

    suspend fun exploreSuggestedQuestions() = HideHintLambda(this)()

    var sendJob: Job? = null
    var retryJob: Job? = null

    /**
     * Streams a new reply for an existing chat against the current chats, without adding a
     * message. Any reply still streaming is cancelled first.
     */
    fun retryMessage(chat: Chat) {
        sendJob?.cancel()
        sendJob = viewModelScope.launch {
            streamReply(this@ChatViewModel, chat, uiState.value.chats, modelName)
        }
    }

    fun sendMessage(message: String) {
        emptyResultRetries = 0
        outputTokens = 0
        // Analytics events are launched on their own, so they do not hold up the send.
        if (currentRoom?.topic?.topicId == "old_grammar") {
            viewModelScope.launch { SendEventFirstMessageCoroutine(this@ChatViewModel)() }
        }
        if (currentRoom?.roomId?.startsWith("ai_friend") == true) {
            viewModelScope.launch { SendEventFirstMessageTrackingCoroutine(this@ChatViewModel)() }
        }
        // Cancelling the previous job means only one reply streams at a time.
        sendJob?.cancel()
        sendJob = viewModelScope.launch {
            // For example, maxTokens 4000 and a first message of 20 tokens give 3980.
            if (!initialized) {
                val messageTokens = tokenManager.countTokens(message)
                uiState.update { it.copy(maxTokens = it.maxTokens - messageTokens) }
                initialized = true
            }
            val chat = Chat(UUID.randomUUID().toString(), message, remoteMessageId = "", isUser = true, updatedAt = Date(), isCompleted = true)
            messages.add(chat)
            messageTokenCounts[chat.chatId] = tokenManager.countTokens(chat.message)
            // Saving runs in its own coroutine, so streaming does not wait for it.
            viewModelScope.launch { SaveChatsLambda(this@ChatViewModel, listOf(chat))() }
            // uiState does not yet hold the new chat, so it is appended to the history passed in.
            streamReply(this@ChatViewModel, chat, uiState.value.chats + chat, modelName)
        }
    }

    suspend fun fetchChatConfig() {
        val isSubscribed = subscriptionManager.isSubscribed()
        val config = withContext(Dispatchers.IO) { chatRepository.fetchChatConfig() }
        val lastUpdatedDate = chatRepository.getLastDate()
        val today = LocalDate.now()
        // LocalDate.toString gives an ISO date, so this checks whether the stored date is today.
        // If it is, the stored remaining count is loaded. On a new day, today's date is stored and
        // the count is reset to messageLimitPerDay.
        val remaining = if (today.toString() == lastUpdatedDate) {
            coroutineScope { RemainingMessageLimitLoader(chatRepository)(this) }
        } else {
            SaveLastDate(chatRepository, today).run()
            chatRepository.saveRemainingMessageLimit(config.messageLimitPerDay)
            config.messageLimitPerDay
        }
        // takeIf gives null when the user is not subscribed, so the elvis falls back to
        // freeMaxTokens.
        chatConfigManager.setMaxTokens(config.paidMaxTokens.takeIf { isSubscribed } ?: config.freeMaxTokens)
        tokenLimit = config.paidMaxTokens.takeIf { isSubscribed } ?: config.freeMaxTokens
        // For example, freeMaxTokens 4000, system prompts of 300 tokens and a first user message
        // of 50 give maxTokens 3650.
        var remainingTokens = (config.paidMaxTokens.takeIf { isSubscribed } ?: config.freeMaxTokens) - systemPromptTokens
        val firstUserMessage = messages.firstOrNull { it.isUser }?.message
        if (firstUserMessage != null) {
            initialized = true
            remainingTokens -= tokenManager.countTokens(firstUserMessage)
        }
        uiState.update {
            it.copy(
                configTTL = config.configTTLMinutes,
                messageLimitPerDay = config.messageLimitPerDay,
                remainingMessageLimit = if (isSubscribed) max(remaining, 1) else remaining,
                maxTokens = remainingTokens
            )
        }
    }

    /**
     * Returns the prompt messages and their total token count. The count starts at the system
     * prompt tokens plus 3, plus the current chat, plus the first user message when that is a
     * different chat.
     */
    suspend fun buildPromptHistory(chat: Chat): Pair<List<ChatMessage>, Int> {
        val firstUserChat = messages.firstOrNull { it.isUser }
        val baseTokens = systemPromptTokens + 3
        var tokenCount = baseTokens + tokenManager.countTokens(chat.message)
        val tokenBudget = tokenLimit
        if (firstUserChat?.chatId != chat.chatId && firstUserChat?.message != null) {
            tokenCount += tokenManager.countTokens(firstUserChat.message)
        }
        // Walks back from the newest message and keeps what still fits into the token budget
        val history = ArrayList<ChatMessage>()
        // Stops at the first message that would go over the budget, so older and smaller messages
        // are dropped too. For example, with budget 1000 and count 900, a newest item of 80 tokens
        // makes 980 and is kept, then a 50-token item makes 1030 and breaks the loop.
        for (index in messages.lastIndex downTo 0) {
            val item = messages[index]
            // The current chat and the pinned first user chat were already counted above.
            if (item.chatId == chat.chatId || item.chatId == firstUserChat?.chatId) continue
            val itemTokens = messageTokenCounts[item.chatId] ?: continue
            val total = itemTokens + tokenCount
            if (total > tokenBudget) break
            // Inserting at index 0 puts the history back into chronological order.
            history.add(0, ChatMessage(if (item.isUser) "user" else "assistant", item.message))
            tokenCount = total
        }
        val pinnedChat = if (firstUserChat?.chatId == chat.chatId) null else firstUserChat
        val systemMessages = systemPrompts.map { ChatMessage("system", it) }
        val pinnedMessage = pinnedChat?.let { ChatMessage("user", it.message) }
        // The order is history, then the pinned first user message, then the system prompts. The
        // current chat is not in the list, because streamReply passes it to streamChat as its own
        // message.
        return Pair(history + (listOfNotNull(pinnedMessage) + systemMessages), tokenCount)
    }

    /**
     * LorvaRio rooms are built in memory with the AdLoader topic. DorreFen and regular rooms are
     * loaded, or created when missing. DorreFen creation uses the topicTitle field, which initChat
     * sets before calling here.
     */
    suspend fun getRoom(roomId: String, topicId: String, isLorvaRio: Boolean, isDorreFen: Boolean): Room? {
        if (isLorvaRio || isDorreFen) {
            if (isLorvaRio) {
                return Room(1, roomId, aiFriendsRepository.topic, "", Date(), Date())
            } else {
                return dorreFenRepository.getRoom(roomId) ?: dorreFenRepository.createRoom(roomId, topicTitle)
            }
        }
        return chatRepository.getRoomById(roomId) ?: chatRepository.createRoom(roomId, topicId, "")
    }

    /**
     * Sets isLoading before initChat, and initChat clears it at its end.
     */
    suspend fun beginChat(roomId: String, topicId: String, isLorvaRio: Boolean = false, isDorreFen: Boolean = false, topicTitle: String = "", title: String = "") {
        uiState.update { it.copy(isLoading = true) }
        initChat(roomId, topicId, isLorvaRio, isDorreFen, title, emptyList(), true)
    }

    suspend fun initChat(
        roomId: String,
        topicId: String,
        isLorvaRio: Boolean = false,
        isDorreFen: Boolean = false,
        title: String = "",
        prompts: List<TaskPrompt> = emptyList(),
        loadHistory: Boolean = true
    ) {
        // These fields are assigned before getRoom because getRoom reads topicTitle.
        fromDorreFen = isDorreFen
        topicTitle = title
        fromLorvaRio = isLorvaRio
        // Stops here, with nothing further set, when getRoom yields null.
        val room = getRoom(roomId, topicId, isLorvaRio, isDorreFen) ?: return
        currentRoom = room
        val history: List<Chat> = if (!loadHistory) {
            emptyList()
        } else if (!isLorvaRio && !isDorreFen) {
            chatRepository.loadChatHistory(roomId)
        } else if (isLorvaRio) {
            aiFriendsRepository.loadChatHistory(findPersona(roomId))
        } else {
            dorreFenRepository.loadChatHistory(roomId)
        }
        // Task prompts get a topic named after the task found by topicId, or an empty name.
        // Otherwise LorvaRio uses the AdLoader topic and other rooms use their own.
        val topic = when {
            prompts.isNotEmpty() -> Topic(topicId, topicId, profileRepository.findTaskById(topicId)?.name ?: "", emptyList())
            !isLorvaRio -> room.topic
            else -> aiFriendsRepository.topic
        }
        // Regular rooms format the init prompt string with the topic name, while LorvaRio formats
        // the persona's own prompt resource.
        val rawPrompt = if (!isLorvaRio) {
            StringFormatter.format(chatRepository.appContext, R.string.init_prompt, topic.topicName)
        } else {
            val promptRes = findPersona(roomId).prompt
            StringFormatter.format(appContext, promptRes)
        }
        systemPrompts.add(rawPrompt)
        systemPromptTokens = tokenManager.countTokens(rawPrompt)
        for (prompt in prompts) {
            systemPrompts.add(prompt.prompt)
            systemPromptTokens += tokenManager.countTokens(prompt.prompt)
        }
        // History is filled in a separate coroutine, while the config fetch and review check go on
        // here.
        viewModelScope.launch { PopulateHistoryLambda(this@ChatViewModel, history)() }
        // fetchChatConfig, which sets tokenLimit and maxTokens, runs only when there are no task
        // prompts.
        if (prompts.isEmpty()) {
            fetchChatConfig()
        }
        // The review dialog is shown only when the last message was sent today and today's count
        // has reached the daily limit.
        var showReview = true
        val lastMessageTime = chatRepository.getLastMessageTime()
        if (lastMessageTime <= 0L || !isSameDay(lastMessageTime)) {
            showReview = false
        } else if (chatRepository.getTodayMessageCount() < chatConfigManager.getDailyMessageLimit()) {
            showReview = false
        }
        dailyLimitReached = showReview
        uiState.update { it.copy(isLoading = false, topic = topic, chats = history, showReviewDialog = dailyLimitReached) }
        // When no voice language is stored, this falls back to the device's first locale, and to
        // null if reading it throws.
        var language = GetUserVoiceLanguage(settingLanguageRepository)()
        if (language == null) {
            language = try {
                val locale: Locale = appContext.resources.configuration.locales[0]
                locale.language
            } catch (e: Exception) {
                null
            }
        }
        languageCode = language
    }

    /**
     * After a completed reply, asks for the review dialog once today's messages have reached the
     * threshold, as initChat does when the chat opens.
     */
    suspend fun updateQuotaState() {
        val lastMessageTime = chatRepository.getLastMessageTime()
        if (lastMessageTime > 0L && isSameDay(lastMessageTime) &&
            chatRepository.getTodayMessageCount() >= chatConfigManager.getDailyMessageLimit()) {
            // This only ever sets the flag to true and never clears it.
            uiState.update { it.copy(showReviewDialog = true) }
        }
    }

    /**
     * Compares year, month and day in the default time zone, so a timestamp from yesterday at
     * 23:59 does not match.
     */
    fun isSameDay(timestamp: Long): Boolean {
        val target = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        return target.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                target.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                target.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
    }

    companion object {
        private const val MODEL_NAME = "gpt-3.5-turbo"

        /**
         * An unknown id falls back to the first persona. first() throws if LorvaRio.all() is
         * empty.
         */
        fun findPersona(id: String): LorvaRio {
            val personas = LorvaRio.all()
            return personas.find { it.id == id } ?: personas.first()
        }

        /**
         * Shows the typing state and the given history, builds the prompt within the budget, then
         * collects the streamed reply until the flow ends or sendJob is cancelled.
         */
        suspend fun streamReply(vm: ChatViewModel, prompt: Chat, history: List<Chat>, model: String) {
            vm.uiState.update {
                it.copy(
                    isTyping = true,
                    chats = history,
                    isNewChatInitiated = true
                )
            }
            val topic = vm.uiState.value.topic
            val message = prompt.message
            val messageHistory = vm.buildPromptHistory(prompt)
            // Without a current room, the stream is requested with an empty roomId.
            val roomId = vm.currentRoom?.roomId ?: ""
            val flow = vm.chatRepository.streamChat(
                topic,
                roomId,
                message,
                messageHistory.component1(),
                messageHistory.component2(),
                vm.emptyResultRetries,
                vm.outputTokens,
                model
            )
            // distinctUntilChanged drops consecutive equal emissions, so SendMessageLambda does
            // not handle the same item twice in a row.
            flow.onStart { }
                .distinctUntilChanged()
                .onEach { SendMessageLambda(vm, model, prompt)(it) }
                .collect()
        }

        // Shows the hint only after the first 48 hours, enough assistant replies and enough app opens (or a subscription)
        suspend fun updateHintVisibility(vm: ChatViewModel) {
            val recentHours = 48
            val minOpenCount = 2
            val minReplies = 5
            val firstOpenTime = vm.userRepository.getFirstOpenTime()
            // A firstOpenTime of 0 or less counts as not recent, so it does not block the hint.
            val isRecent = firstOpenTime > 0L &&
                    TimeUnit.MILLISECONDS.toHours(Date().time - firstOpenTime) <= recentHours
            val openCount = vm.userRepository.getOpenCount()
            val replyCount = vm.uiState.value.chats.count { !it.isUser }
            val isSubscribed = vm.subscriptionManager.isSubscribed()
            // The hint shows only when the user is past 48 hours, has at least 5 replies, and has
            // either 2 or more opens or a subscription. For example, a first open 72 hours ago, 1
            // open, no subscription and 6 replies keep it hidden.
            val showHint = !(isRecent || openCount < minOpenCount && !isSubscribed || replyCount < minReplies)
            vm.uiState.update { it.copy(isShowHint = showHint) }
        }

        // Leaves out a trailing, still empty assistant message
        fun getDisplayMessages(vm: ChatViewModel): List<Chat> {
            val last = vm.uiState.value.chats.lastOrNull()
            // isBlank also treats a whitespace-only message as empty.
            return if (last != null && !last.isUser && !last.isCompleted && last.message.isBlank()) {
                vm.uiState.value.chats.dropLast(1)
            } else {
                vm.uiState.value.chats
            }
        }
    }
}
