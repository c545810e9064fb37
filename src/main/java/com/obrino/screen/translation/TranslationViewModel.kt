/*
 * Drives a translation chat screen. initializeWithData loads or creates the session id, applies
 * the daily limits and token cap, picks the languages and builds the system prompt; it must run
 * first, because until then the session id and prompt reach the stream as empty strings. A typed
 * message goes through SendMessageCoroutine into requestTranslation. That method streams replies
 * into _uiState, newest first, and once a reply completes it spends the message limit, bumps the
 * counter and saves the result. The helper runner classes share the internal flows, lists and the
 * request job, and the alias properties expose the same objects under other names.
 */
package com.obrino.screen.translation

import android.content.Context
import app.analytics.EventTracker
import app.chat.model.ChatMessage
import app.chat.ChatRepository
import app.chat.fetchChatConfig
import app.chat.getLastDate
import app.chat.saveLastDate
import app.chat.model.Chat
import app.chat.model.Topic
import app.config.ChatConfigManager
import app.config.TokenManager
import app.purchase.SubscriptionManager
import app.repository.AppRepository
import app.result.Outcome
import app.translation.coroutines.AddMessageCounterRunner
import app.translation.coroutines.AddSelectedChatRunner
import app.translation.coroutines.CheckSubscriptionAction
import app.translation.coroutines.ResetLimitCounterCoroutine
import app.translation.coroutines.SaveResultHistoryCoroutine
import app.user.preferences.ttsFirstUseSuspend
import app.user.preferences.updateTtsFirstUseSuspend
import app.translation.coroutines.TranslationEntitySelection
import app.translation.coroutines.TranslationHistoryState
import app.translation.coroutines.TranslationState
import app.data.language.Language
import app.translation.repository.TranslationRepository
import app.user.UserRepository
import app.util.ApphudCustomer
import app.util.NetworkClient
import app.util.StringFormatter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apphud.sdk.Apphud
import com.gpt.myquyou.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import okhttp3.Request
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

class TranslationViewModel(
    internal val translationRepository: TranslationRepository,
    internal val subscriptionManager: SubscriptionManager,
    internal val chatRepository: ChatRepository,
    internal val chatConfigManager: ChatConfigManager,
    internal val eventTracker: EventTracker,
    internal val userRepository: UserRepository,
    internal val tokenManager: TokenManager,
    val context: Context,
    private val appRepository: AppRepository,
) : ViewModel() {

    /**
     * Filled by initializeWithData from the stored room id, or from a new UUID that is persisted.
     * While it is null the stream receives "".
     */
    private var sessionId: String? = null
    /**
     * Set by loadChatConfig to the paid or free cap and read through maxTokenValue.
     */
    private var maxTokenLimit: Int = 0

    // Jobs — grouped by coroutine lifecycle
    private var streamCollectionJob: Job? = null
    /**
     * Keeps one request at a time: sendMessage and retryMessage cancel it before launching a new
     * one, and cancelling it stops the stream collection.
     */
    internal var translationRequestJob: Job? = null

    // Token counts (mutable session state)
    private var tokenCount: Int = 0
    /**
     * Both counters are reset to 0 by sendMessage and passed as they are to streamChat.
     */
    private var tokenLimit: Int = 0

    // Prompt
    internal var systemPrompt: String? = null

    // Model identifier sent with every translation request
    private val chatModel = "gpt-3.5-turbo"

    // Session constant — no setter
    private val translationSession: Topic = Topic(
        id = "translation",
        stringResId = "translation",
        name = "Translation",
        templates = emptyList(),
    )

    // State flows
    internal val _uiState = MutableStateFlow(TranslationState())
    val uiState: StateFlow<TranslationState> = _uiState.asStateFlow()

    internal val _historyState = MutableStateFlow(TranslationHistoryState())
    val historyStateFlow: StateFlow<TranslationHistoryState> = _historyState.asStateFlow()

    // Message tracking
    internal val inFlightMessages = mutableListOf<Chat>()
    /**
     * Maps a chatId to the word count and byte count of the sent message, and is filled by
     * SendMessageCoroutine.
     */
    internal val tokenStats = mutableMapOf<String, Pair<Int, Int>>()
    /**
     * Ids picked in history delete mode, also reachable as selectedChats and selectedHistory.
     * setDeleteMode(false) clears it.
     */
    internal val cachedHistoryItems = mutableListOf<String>()

    /**
     * Fetched only at the end of initializeWithData, and only on the translator's first use.
     */
    private var purchaseStatus: ApphudCustomer? = null

    // ─── Streaming ─────────────────────────────────────────────────────────────────────

    internal suspend fun requestTranslation(message: Chat, messages: List<Chat>) {
        // Captured so that completion removes the in-flight entry of the sent message, not of the
        // reply.
        val chatId = message.chatId
        // The prompt goes out as a single system message and is empty if no prompt has been built
        // yet.
        val prompt = listOf(ChatMessage("system", systemPrompt ?: ""))

        // Shows the typing state and the supplied list before the stream starts, so the sent
        // message is visible at once.
        _uiState.update {
            it.copy(isTyping = true, chats = messages)
        }

        // onStart runs loadUsageLimits before the stream begins, so its reply count sees the list
        // set just above. distinctUntilChanged skips a repeated identical emission.
        chatRepository.streamChat(
            translationSession,
            sessionId ?: "",
            message.message,
            prompt,
            0,
            tokenCount,
            tokenLimit,
            chatModel
        )
            .onStart { loadUsageLimits() }
            .distinctUntilChanged()
            .onEach { result ->
                val reply = (result as? Outcome.SuccessOutcome<Chat>)?.value ?: return@onEach
                // Each chunk replaces the previous copy of the same reply. For example, with chats
                // [blank pending bot, user], the blank entry is dropped, any older copy with the
                // reply's chatId is filtered out, and the new reply goes to the front.
                val chats = chatsWithoutPendingReply().filter { it.chatId != reply.chatId }
                _uiState.update {
                    it.copy(chats = listOf(reply) + chats, isTyping = !reply.isCompleted)
                }
                // The three completion steps run in separate viewModelScope coroutines with no
                // order among them, and they keep running if the request job is cancelled
                // afterwards.
                if (reply.isCompleted) {
                    inFlightMessages.removeAll { it.chatId == chatId }
                    viewModelScope.launch { updateChatLimit(subscriptionManager.isSubscribed()) }
                    viewModelScope.launch { AddMessageCounterRunner(this@TranslationViewModel).run() }
                    viewModelScope.launch { SaveResultHistoryCoroutine(this@TranslationViewModel, chatId, reply.message)() }
                }
            }
            .collect()
    }

    /**
     * Subscribers keep at least 1 and never lose one; others spend one per completed translation.
     */
    internal suspend fun updateChatLimit(subscribed: Boolean) {
        // For example, a subscriber with 0 remaining gets 1 and with 4 keeps 4. A non-subscriber
        // with 3 gets 2, and with 0 gets -1, since nothing floors it.
        val limit = _uiState.value.let { if (subscribed) max(it.remainingMessageLimit, 1) else it.remainingMessageLimit - 1 }
        // The limit is persisted before the state shows it.
        chatRepository.saveRemainingMessageLimit(limit)
        _uiState.update { it.copy(remainingMessageLimit = limit) }
    }

    // Drops the newest bot reply while it is still empty and not completed
    internal fun chatsWithoutPendingReply(): List<Chat> {
        // The list is newest first, so the first element is the latest message.
        val latest = _uiState.value.chats.firstOrNull()
        return if (latest != null && !latest.isUser && !latest.isCompleted && latest.message.isBlank()) {
            _uiState.value.chats.drop(1)
        } else {
            _uiState.value.chats
        }
    }

    // ─── Data Loading ──────────────────────────────────────────────────────────────────

    private suspend fun loadUsageLimits() {
        val lastDate = withContext(Dispatchers.IO) { userRepository.lastReviewDialogShowTime() }
        // A stored time of 0 or less means the dialog was never shown. toHours truncates, so 48 h
        // 59 min still counts as recent and 49 h does not.
        val shownRecently = lastDate > 0 &&
                TimeUnit.MILLISECONDS.toHours(Date().time - lastDate) <= 48

        val rewardedNum = userRepository.rewardedAdsSuccessCount()

        val botReplies = uiState.value.chats.count { !it.isUser }

        val hasPur = subscriptionManager.hasPurchaseHistory()

        // For example, with 2 rewarded ads, no purchase, 5 bot replies and no dialog in the last
        // 48 h, the result is true. With 1 rewarded ad and no purchase it is false, whatever the
        // reply count.
        val pendingDialog = !shownRecently && (rewardedNum >= 2 || hasPur) && botReplies >= 5

        _uiState.update {
            it.copy(showReviewDialog = pendingDialog)
        }
    }

    suspend fun loadChatConfig() {

        // Purchase history, not an active subscription, picks the paid token cap and the floor of
        // 1 below.
        val purchaseHistory = subscriptionManager.hasPurchaseHistory()


        val config = chatRepository.fetchChatConfig()


        val currentDate = LocalDate.now()

        val storedDate = chatRepository.getLastDate()
        val currentRemaining: Int
        // The stored value is compared as text with the ISO form of LocalDate, such as 2000-01-31.
        // On the same day the saved remaining count is reloaded; on a new day both the date and a
        // full daily allowance are persisted.
        if (currentDate.toString() == storedDate) {
            currentRemaining = kotlinx.coroutines.coroutineScope { app.chat.RemainingMessageLimitLoader(chatRepository)(this) }
        } else {
            chatRepository.saveLastDate(currentDate)
            currentRemaining = config.messageLimitPerDay
            chatRepository.saveRemainingMessageLimit(currentRemaining)
        }

        // Null without purchase history, so both uses below fall back to the free cap.
        val paidMaxTokens = config.paidMaxTokens.takeIf { purchaseHistory }
        chatConfigManager.setMaxTokens(paidMaxTokens ?: config.freeMaxTokens)
        maxTokenLimit = paidMaxTokens ?: config.freeMaxTokens

        // Purchasers see at least 1 remaining, so a stored 0 shows as 1. Others see the stored or
        // reset value unchanged.
        _uiState.update {
            it.copy(
                configTTL = config.configTTLMinutes,
                messageLimitPerDay = config.messageLimitPerDay,
                remainingMessageLimit = if (purchaseHistory) max(currentRemaining, 1) else currentRemaining,
                maxTokens = paidMaxTokens ?: config.freeMaxTokens,
            )
        }
    }

    /**
     * Takes the language of the first configured locale. Any exception gives null, which matches
     * no language code.
     */
    private fun getDeviceLanguage(): String? = try {
        context.resources.configuration.locales[0].language
    } catch (_: Exception) {
        null
    }

    /**
     * A stored code wins even when no entry matches it. The result is then null, not the device
     * language, and the caller falls back to the default.
     */
    private suspend fun resolveSourceLanguage(languages: List<Language>): Language? {
        val code = withContext(Dispatchers.IO) {
            translationRepository.getSourceLanguageCode()
        }
        if (code != null) return languages.firstOrNull { it.languageCode == code }
        val deviceLang = getDeviceLanguage()
        return languages.firstOrNull { it.languageCode == deviceLang }
    }

    private suspend fun resolveTargetLanguage(languages: List<Language>): Language? {
        val code = withContext(Dispatchers.IO) {
            translationRepository.getTargetLanguageCode()
        }
        // Without a stored code, the target list is not searched: a device language of "en" gives
        // DEFAULT_TARGET_LANGUAGE, and any other value, including null, gives
        // DEFAULT_SOURCE_LANGUAGE.
        if (code != null) return languages.firstOrNull { it.languageCode == code }
        val deviceLang = getDeviceLanguage()
        return if (deviceLang == "en") {
            TranslationRepository.DEFAULT_TARGET_LANGUAGE
        } else {
            TranslationRepository.DEFAULT_SOURCE_LANGUAGE
        }
    }

    // ─── Initialization ────────────────────────────────────────────────────────────────

    suspend fun initializeWithData() {
        _uiState.update { it.copy(isLoading = true) }

        // An existing room id is reused. Otherwise a new one is saved, so later launches keep the
        // same session.
        sessionId = withContext(Dispatchers.IO) { translationRepository.fetchRoomId() }
            ?: UUID.randomUUID().toString().also {
                withContext(Dispatchers.IO) { translationRepository.setRoomId(it) }
            }

        // Runs before the language and limit steps, so the token cap and remaining count are
        // current when loading ends.
        loadChatConfig()

        val languages = withContext(Dispatchers.IO) { translationRepository.loadLanguages() }
        val targetLanguages = withContext(Dispatchers.IO) { translationRepository.loadTargetLanguages() }

        val sourceLang = resolveSourceLanguage(languages)
            ?: TranslationRepository.DEFAULT_SOURCE_LANGUAGE
        val targetLang = resolveTargetLanguage(targetLanguages)
            ?: TranslationRepository.DEFAULT_TARGET_LANGUAGE
        // The source name goes first and the target name second; swapLanguages reverses the pair.
        systemPrompt = StringFormatter.format(context, R.string.translation_init_prompt, sourceLang.name, targetLang.name)

        val lastMessageTime = chatRepository.getLastMessageTime()
        // A limit counts only if the last message was today. For example, a last message yesterday
        // gives false without reading today's count.
        val isLimitReached = if (lastMessageTime > 0L && isSameDay(lastMessageTime)) {
            chatRepository.getTodayMessageCount() >= chatConfigManager.getDailyMessageLimit()
        } else {
            false
        }

        _uiState.update {
            it.copy(
                isLoading = false,
                rewardedAdsMessageLimitExceed = isLimitReached,
                sourceLanguageList = languages,
                targetLanguageList = targetLanguages,
                selectedSourceLanguage = sourceLang,
                selectedTargetLanguage = targetLang
            )
        }

        // The customer lookup below runs only while the first-use flag is set.
        if (!withContext(Dispatchers.IO) { userRepository.translatorFirstUse() }) return

        val client = NetworkClient()
        val request = Request.Builder()
            .url(app.remote.ServerHost.url("https://api.apphud.com/v1/customers?api_key=${context.getString(R.string.apphud_api_key)}&user_id=${Apphud.userId()}"))
            .get()
            .build()
        // The network call runs on the IO dispatcher, and its result is kept in purchaseStatus.
        purchaseStatus = withContext(Dispatchers.IO) { client.fetchCustomer(request) }
    }

    /**
     * Compares year, month and day in the default time zone. For example, 23:59 yesterday and
     * 00:01 today are different days.
     */
    internal fun isSameDay(timestamp: Long): Boolean {
        val first = Calendar.getInstance().apply { time = Date(timestamp) }
        val second = Calendar.getInstance()
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.MONTH) == second.get(
            Calendar.MONTH
        ) && first.get(Calendar.DATE) == second.get(Calendar.DATE)
    }

    // ─── Names callers use ───

    val state: StateFlow<TranslationState> get() = uiState
    val stateFlow: StateFlow<TranslationState> get() = uiState
    val uiStateFlow: StateFlow<TranslationState> get() = uiState
    /**
     * These return the same MutableStateFlow, so writes through them change uiState directly.
     */
    val mutableState: MutableStateFlow<TranslationState> get() = _uiState
    val mutableUiState: MutableStateFlow<TranslationState> get() = _uiState
    val historyState: MutableStateFlow<TranslationHistoryState> get() = _historyState
    val mutableHistoryState: MutableStateFlow<TranslationHistoryState> get() = _historyState
    val repository: TranslationRepository get() = translationRepository
    val selectedChats: MutableList<String> get() = cachedHistoryItems
    val selectedHistory: MutableList<String> get() = cachedHistoryItems
    val job: Job? get() = translationRequestJob
    /**
     * Reads and writes systemPrompt, which the next request sends.
     */
    var initPrompt: String?
        get() = systemPrompt
        set(value) { systemPrompt = value }
    var retryCount: Int = 0
    var userChatCount: Int = 0
    val maxTokenValue: Int get() = maxTokenLimit

    suspend fun initialize() = initializeWithData()

    fun retry(message: Chat) = retryMessage(message)

    /**
     * Unlike sendMessage(String), this resends an existing Chat through retryMessage without
     * creating a new one.
     */
    fun sendMessage(message: Chat) = retryMessage(message)

    /** Reads the subscription into isPaidVersion, which hides the Get PRO bar for a subscriber. */
    @Suppress("UNCHECKED_CAST")
    fun checkSubscription() {
        viewModelScope.launch(block = CheckSubscriptionAction(this, null) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun addSelectedChat(isSelected: Boolean, chatId: String) = AddSelectedChatRunner(this, isSelected, chatId).run()

    suspend fun ttsFirstUse(): Boolean = userRepository.ttsFirstUseSuspend()

    suspend fun markTTSFirstUse() {
        userRepository.updateTtsFirstUseSuspend()
    }

    /**
     * Exchanges the selected source and target languages and rebuilds the prompt for the new pair.
     */
    suspend fun swapLanguages() {
        // Both values are read before the update so the prompt uses the old pair reversed. For
        // example, English→Spanish builds the prompt as Spanish, English and saves "es", "en" in
        // that order.
        val source = _uiState.value.selectedSourceLanguage
        val target = _uiState.value.selectedTargetLanguage
        systemPrompt = StringFormatter.format(context, R.string.translation_init_prompt, target.name, source.name)
        _uiState.update { it.copy(selectedSourceLanguage = target, selectedTargetLanguage = source) }
        translationRepository.saveSelectedLanguages(target.languageCode, source.languageCode)
    }

    /**
     * Applies a source language picked in the language list; an unknown code changes nothing.
     */
    suspend fun applySourceLanguage(code: String) {
        // Matches on the code field, while the chats are cleared and the target stays as it was.
        // The choice is not persisted here.
        val language = _uiState.value.sourceLanguageList.firstOrNull { it.code == code } ?: return
        systemPrompt = StringFormatter.format(context, R.string.translation_init_prompt, language.name, _uiState.value.selectedTargetLanguage.name)
        _uiState.update { it.copy(chats = emptyList(), selectedSourceLanguage = language) }
    }

    /**
     * After a rewarded ad: restarts the per-reward counter and reloads the limits.
     */
    suspend fun refreshState() {
        // The counter is reset before the config reload.
        ResetLimitCounterCoroutine(this)()
        loadChatConfig()
    }

    /**
     * Reloading may reset the remaining count if the date has changed.
     */
    suspend fun onTimerElapsed() = loadChatConfig()

    // ─── User Actions ───────────────────────────────────────────────────────────────────

    fun sendMessage(message: String) {
        tokenCount = 0
        tokenLimit = 0
        // Cancelling the old job stops its stream, but completion steps it already launched still
        // finish.
        translationRequestJob?.cancel()

        val source = _uiState.value.selectedSourceLanguage
        val target = _uiState.value.selectedTargetLanguage

        // The languages are saved in their own coroutine, so the save survives a later cancel of
        // the request job.
        viewModelScope.launch {
            translationRepository.saveSelectedLanguages(source.languageCode, target.languageCode)
        }

        // The languages are captured before launching, so a change while the request runs does not
        // alter this request.
        translationRequestJob = viewModelScope.launch {
            SendMessageCoroutine(
                message = message,
                viewModel = this@TranslationViewModel,
                selectedSourceLanguage = source,
                selectedTargetLanguage = target
            ).run()
        }
    }

    fun retryMessage(message: Chat) {
        translationRequestJob?.cancel()
        // Reuses the current chat list without adding the message again, so the message is
        // expected to be in it already.
        translationRequestJob = viewModelScope.launch {
            requestTranslation(
                message = message,
                messages = uiState.value.chats
            )
        }
    }

    fun setDeleteMode(isActive: Boolean) {
        _historyState.update { it.copy(isDeleteMode = isActive) }
        // Entering delete mode keeps the current selection, while leaving it clears the ids and
        // unmarks every history item in a second update.
        if (!isActive) {
            cachedHistoryItems.clear()
            _historyState.update { state ->
                val updatedHistory = state.history.toMutableList()
                updatedHistory.forEachIndexed { index, selection ->
                    updatedHistory[index] = selection.copy(isSelected = false)
                }
                state.copy(history = updatedHistory)
            }
        }
    }
}
