/*
 * Runs a chat screen whose setup is chosen from launch extras in a fixed order: AI profile, then
 * theme, then task, then a plain topic chat. Each setup changes the toolbar, the background and
 * which view model call starts the chat. The message list is one RecyclerView fed by the chat,
 * info and footer adapters in that order. Every edit of the input is copied into the view model's
 * uiState. Sending goes through checkTokenLimitAndSend, which either shows the watch-ad dialog or
 * calls processSendAction. Text-to-speech, the Timer and the rewarded-ad listener are released in
 * onDestroy.
 */
package com.obrino

import app.aitask.InitializeCoroutine
import analytics.EventTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.SpeechChat
import app.chat.coroutines.InputChatLambda
import app.chat.coroutines.SendLorvaRioOpenEventCoroutine
import app.ui.clicks.ClickDispatcher
import ads.RewardedAdHelper
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.gpt.myquyou.R
import com.obrino.screen.aitask.ProfileViewModel
import com.obrino.screen.chat.ChatViewModel
import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment
import com.obrino.util.dialog.watchad.WatchAdDialog
import dagger.hilt.android.AndroidEntryPoint
import app.data.FairyData
import app.image.ImageLoader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ClickDispatcher as ClickHandler
import listeners.TouchDispatcher
import app.purchase.SubscriptionManager
import app.ui.actions.ObserveProfileStateLambda
import app.ui.actions.ChatActionRunner
import app.ui.actions.ChatActivityBase
import app.ui.actions.ChatAdapter
import app.ui.actions.ChatBackgroundCallback
import app.ui.actions.ChatButtonClickListener
import app.ui.actions.ChatClickListener
import app.ui.actions.ChatFooterAdapter
import app.ui.actions.ChatHeaderAdapter
import app.ui.actions.ChatInfoAdapter
import app.ui.actions.MenuActionListener
import app.ui.actions.MessageLimitEvent
import app.ui.actions.MultiClickListener
import app.ui.actions.ObserveChatStateLambda
import app.ui.actions.SpeechProgressListener
import app.ui.actions.TtsInitListener
import app.ui.actions.ViewClickListener
import app.user.preferences.SetSuccessMessageRewardedAdsCount
import user.UserRepository
import java.util.Timer
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class ChatActivity() : ChatActivityBase() {

    lateinit var btnTabGpt3: MaterialButton

    lateinit var btnTabGpt4: MaterialButton

    lateinit var tabGPT: RelativeLayout

    lateinit var textToSpeech: TextToSpeech

    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    lateinit var sendButton: RelativeLayout

    lateinit var sendButtonIcon: ImageView

    var isChatReady = false

    /**
     * Stays false until the first text change has been handled, so the first doAfterTextChanged
     * call can never log a template edit; only later changes can.
     */
    var hasUserInputChanged = false

    /**
     * Makes Chat_TemplateEdited fire at most once per activity instance.
     */
    var templateEditLogged = false

    /**
     * While true, text changes are not counted as template edits, so input changes made during a
     * send are not reported as user edits.
     */
    var isSendInProgress = false

    @Inject
    lateinit var eventTracker: EventTracker
    /**
     * A non-null value makes onCreate log Chat_OpenFromTemplate instead of the other open events,
     * and enables the template-edit event.
     */
    val templateId: String? by lazy { intent?.extras?.getString("templateId") }

    /**
     * Falls back to "general" when the extra, the extras bundle or the intent is missing.
     */
    val topicId: String by lazy { intent?.extras?.getString("topicId") ?: "general" }

    /**
     * The preset message that the "chat_initiation" action sends; it is also passed to beginChat
     * for theme chats.
     */
    val messageText: String? by lazy {
        intent?.extras?.getString("message")
    }

    val aiProfileId: String? by lazy { intent?.extras?.getString("aiProfileId") }
    val aiThemeId: String? by lazy { intent?.extras?.getString("aiThemeId") }

    val aiTaskId: String? by lazy { intent?.extras?.getString("aiTaskId") }
    val aiTaskHistory: Boolean by lazy { intent?.extras?.getBoolean("aiTaskHistory") ?: false }

    val headerAdapter by lazy { ChatHeaderAdapter() }

    /**
     * The third argument is true when aiProfileId is non-null and non-empty; only when aiProfileId
     * is null does it depend on aiThemeId. For example, aiProfileId "" with aiThemeId "x" gives
     * false, while a null aiProfileId with aiThemeId "x" gives true.
     */
    val chatAdapter by lazy {
        ChatAdapter(
            topicId,
            eventTracker,
            aiProfileId?.let { it.isNotEmpty() } ?: !aiThemeId.isNullOrEmpty(),
            MessageSpeakCallback(this),
            MessageRatingCallback(this)
        )
    }

    val infoAdapter by lazy { ChatInfoAdapter() }

    val footerAdapter by lazy {
        ChatFooterAdapter(eventTracker, FooterStopCallback(this), FooterRegenerateCallback(this))
    }

    /**
     * Adapter order sets row order: chat messages first, then info rows, then the footer with the
     * stop and regenerate actions.
     */
    private val concatAdapter by lazy { ConcatAdapter(chatAdapter, infoAdapter, footerAdapter) }

    val chatViewModel by viewModels<ChatViewModel>()

    val profileViewModel by viewModels<ProfileViewModel>()

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var imageLoader: ImageLoader

    lateinit var topicNameText: TextView
    lateinit var progressBar: ProgressBar
    lateinit var chatListView: RecyclerView
    lateinit var footerContainer: ViewGroup
    lateinit var bottomSheetView: ViewGroup
    lateinit var chatInput: EditText
    lateinit var limitContainer: ViewGroup
    lateinit var charLimitText: TextView
    lateinit var layoutBackground: ConstraintLayout
    lateinit var hintLikeDislikeLayout: RelativeLayout
    lateinit var toolbarLayout: LinearLayout
    lateinit var ivLorvaRioAvatar: ImageView
    lateinit var tvLorvaRioTitle: TextView
    lateinit var lorvaRioToolbar: ConstraintLayout
    lateinit var dorreFenImageView: ImageView
    lateinit var dorreFenTextView: TextView

    var rewardedAdHelper: RewardedAdHelper? = null

    lateinit var reviewManager: ReviewManager

    /**
     * launchWhenResumed suspends the observer while the activity is paused and resumes it
     * afterwards. Each call starts a new observer, so onCreate calls this in just one branch.
     */
    fun startResumeCoroutine() {
        lifecycleScope.launchWhenResumed { ObserveChatStateLambda(this@ChatActivity).run() }
    }

    /**
     * Rebuilds the list so that only the message sharing the selected message's chat id takes
     * isSpeaking, while every other row keeps its isPlayed value. For example, if rows a, b, c
     * have isPlayed true, false, true and index 1 is selected, setSpeakingState(true) gives true,
     * true, true. selectedMessageIndex must be inside currentList, or the lookup throws.
     */
    fun setSpeakingState(isSpeaking: Boolean) {
        val selectedItem = chatAdapter.currentList[selectedMessageIndex]
        val updatedList = chatAdapter.currentList.map { item ->
            SpeechChat(if (selectedItem.chat.id == item.chat.id) isSpeaking else item.isPlayed, item.chat)
        }
        chatAdapter.submitList(updatedList)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the @Inject fields during super.onCreate, so eventTracker and the other
        // injected fields may only be used after this call.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // Only one open event is sent; a template id wins over a profile id.
        if (templateId != null) {
            eventTracker.logEvent(
                "Chat_OpenFromTemplate", mapOf(
                    "category" to topicId,
                    "template" to (templateId ?: ""),
                    "lang" to resources.configuration.locales[0].language
                )
            )
        } else if (aiProfileId != null) {
            // Runs in the view model's scope rather than lifecycleScope, so a configuration change
            // that destroys the activity does not cancel the event.
            chatViewModel.viewModelScope.launch {
                SendLorvaRioOpenEventCoroutine(chatViewModel, aiProfileId ?: "")()
            }
        } else {
            eventTracker.logEvent("Chat_OpenGeneric", emptyMap())
        }

        // The engine initialises asynchronously; TtsInitListener receives the result, and speech
        // progress is reported through SpeechProgressListener.
        textToSpeech = TextToSpeech(this, TtsInitListener(this))
        textToSpeech.setOnUtteranceProgressListener(
            SpeechProgressListener(this)
        )

        // Registration has to happen during onCreate. The callback takes only the first
        // recognition result and puts it in chatInput, which in turn triggers the text watcher and
        // so the view model update.
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { chatInput.setText(it) } }


        requireViewById<ImageView>(R.id.backButton).setOnClickListener(ChatClickListener(this, 0))

        progressBar = requireViewById(R.id.progressBar)


        val chatRecyclerView = requireViewById<RecyclerView>(R.id.chatListView)
        chatRecyclerView.adapter = concatAdapter
        // With no item animator, the frequent submitList calls (for example from setSpeakingState)
        // swap rows without change animations.
        chatRecyclerView.itemAnimator = null
        chatRecyclerView.layoutManager = LinearLayoutManager(this)

        chatRecyclerView.setOnTouchListener(TouchDispatcher(this, 1))
        chatListView = chatRecyclerView

        footerContainer = requireViewById(R.id.footerContainer)
        bottomSheetView = requireViewById(R.id.bottomSheetView)

        chatInput = requireViewById(R.id.chatInput)

        requireViewById<LinearLayout>(R.id.btn_mic).setOnClickListener(ClickDispatcher(this, 1))
        hintLikeDislikeLayout = requireViewById(R.id.rlHintLikeDislike)
        requireViewById<ImageView>(R.id.ivHintClose).setOnClickListener(
            ClickHandler(
                this, 1
            )
        )
        toolbarLayout = requireViewById(R.id.toolbar)
        ivLorvaRioAvatar = requireViewById(R.id.iv_avatar)
        tvLorvaRioTitle = requireViewById(R.id.tv_ai_friend_title)
        lorvaRioToolbar = requireViewById(R.id.layout_ai_friend_header)
        topicNameText = requireViewById(R.id.topicNameText)
        dorreFenImageView = requireViewById(R.id.imageView)
        dorreFenTextView = requireViewById(R.id.textView)

        // Profile chats show the profile header, tint the title with the profile colour, and load
        // the profile image both as the avatar and, asynchronously, as the screen background.
        if (aiProfileId != null) {
            lorvaRioToolbar.visibility = View.VISIBLE
            topicNameText.visibility = View.GONE

            val data = chatViewModel.getLorvaRio(aiProfileId ?: "")
            imageLoader.loadIntoView(ivLorvaRioAvatar, data.imageRes, this, false, false)
            tvLorvaRioTitle.text = data.name
            tvLorvaRioTitle.setTextColor(ContextCompat.getColor(this, data.colorRes))
            try {
                window.setBackgroundDrawableResource(R.color.background)
                imageLoader.loadAsync(data.imageRes, this, ChatBackgroundCallback(this))
            }
            catch (e: OutOfMemoryError){

            }
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparentDarkGray))
            chatInput.hint = getString(R.string.label_write_a_message)
        }
        else if(aiThemeId != null){
            lorvaRioToolbar.visibility = View.VISIBLE
            topicNameText.visibility = View.GONE
            dorreFenTextView.visibility = View.GONE
            dorreFenImageView.visibility = View.GONE
            tvLorvaRioTitle.text = aiThemeId
            ivLorvaRioAvatar.visibility = View.GONE
            tvLorvaRioTitle.setTextColor(resources.getColor(android.R.color.white))
            runCatching {
                val themeId = aiThemeId
                val themeBackground = if (themeId != null) {
                    FairyData.fairies.firstOrNull { it.text == themeId }?.themeBgResource.toString()
                } else {
                    null
                }
                imageLoader.loadAsync(themeBackground.toString(), this, ChatBackgroundCallback(this))
            }
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparentDarkGray))
        }

        else if (aiTaskId != null) {
            // Task chats get an option menu handled by MenuActionListener and the plain
            // background.
            val optionLayout = requireViewById<ViewGroup>(R.id.optionMenuContainer)
            val optionMenu = requireViewById<View>(R.id.optionMenu)
            optionMenu.setOnClickListener(MenuActionListener(0, this, optionMenu))
            window.setBackgroundDrawableResource(R.color.background)
        }
        else{
            lorvaRioToolbar.visibility = View.GONE
            window.setBackgroundDrawableResource(R.color.background)
        }

        tabGPT = requireViewById(R.id.tabGPT)
        btnTabGpt3 = requireViewById<MaterialButton>(R.id.btnTabGpt3).apply {
            setOnClickListener(MultiClickListener(0, (this@ChatActivity), this))
        }
        btnTabGpt4 = requireViewById<MaterialButton>(R.id.btnTabGpt4).apply {
            setOnClickListener(ChatButtonClickListener(0, (this@ChatActivity), this))
        }

        // On every edit, the watcher may log a template edit, mirrors the text into
        // uiState.chatText, and restarts the view model's input job.
        chatInput.doAfterTextChanged {
            if (isChatReady && hasUserInputChanged && templateId != null && !templateEditLogged && !isSendInProgress) {
                eventTracker.logEvent(
                    "Chat_TemplateEdited", mapOf(
                        "category" to topicId,
                        "template" to (templateId ?: ""),
                        "lang" to resources.configuration.locales[0].language
                    )
                )

                templateEditLogged = true
            }
            hasUserInputChanged = true
            val text = it.toString()
            chatViewModel.uiState.update { state -> state.copy(chatText = text) }
            // Cancelling the previous job means only the newest text's InputChatLambda is still
            // running after fast typing.
            chatViewModel.inputJob?.cancel()
            chatViewModel.inputJob = chatViewModel.viewModelScope.launch {
                InputChatLambda(chatViewModel, text)()
            }
            // An empty input shows the gray send button; any text shows it green with a white
            // icon. sendButton and sendButtonIcon are assigned further down in onCreate, so no
            // text change may reach this watcher before those assignments.
            if (it.toString().isEmpty()) {
                sendButton.setBackgroundResource(R.drawable.btn_rounded_send_gray)
                sendButtonIcon.setColorFilter(
                    ContextCompat.getColor(
                        this@ChatActivity,
                        R.color.gray
                    )
                )
            } else {
                sendButton.setBackgroundResource(R.drawable.btn_rounded_send_green)
                sendButtonIcon.setColorFilter(
                    ContextCompat.getColor(
                        this@ChatActivity,
                        R.color.white
                    )
                )
            }
        }

        limitContainer = requireViewById(R.id.limitContainer)
        charLimitText = requireViewById(R.id.charLimitText)
        // Starts at "0/0" until something else writes the character count.
        charLimitText.text = "0/0"
        layoutBackground = requireViewById(R.id.layout_background)
        layoutBackground.setOnClickListener(ViewClickListener(this, 0))
        sendButtonIcon = requireViewById(R.id.sendButtonIcon)
        sendButton = requireViewById(R.id.sendButton)
        sendButton.setOnClickListener(ChatClickListener(this, 1))


        // The listener is detached again in onDestroy.
        rewardedAdHelper = RewardedAdHelper(
            this@ChatActivity,
            ChatRewardListener(this@ChatActivity)
        )

        // Starts the chat for the chosen setup. A profile chat uses initChat with the "ai_friends"
        // topic, falling back to the id "linda". A theme chat calls beginChat with roomId. A task
        // chat observes profile state, keeping the job in coroutineJob, and runs
        // InitializeCoroutine with fetchChatConfig as a function reference. A plain chat uses
        // initChat(roomId, topicId).
        lifecycleScope.launch {
            if (aiProfileId != null) {
                startResumeCoroutine()
                chatViewModel.initChat(aiProfileId ?: "linda", "ai_friends", true)
            }
            else{
            if (aiThemeId != null) {
                startResumeCoroutine()
                chatViewModel.beginChat(roomId, topicId, false, true,messageText.toString(),aiThemeId.toString())
            } else if (aiTaskId != null) {
                coroutineJob = lifecycleScope.launchWhenResumed {
                    ObserveProfileStateLambda(this@ChatActivity, Ref.BooleanRef()).run()
                }
                profileViewModel.viewModelScope.launch {
                    InitializeCoroutine(
                        profileViewModel, aiTaskId ?: "", chatViewModel::fetchChatConfig, roomId
                    )()
                }
            } else {
                startResumeCoroutine()
                chatViewModel.initChat(roomId, topicId)

            }
        }}

        // Uses the application context when one is available, otherwise the activity itself.
        reviewManager = ReviewManagerFactory.create(applicationContext ?: this)
    }

    /**
     * Comes from the "roomId" extra; without it, each activity instance makes its own random UUID
     * on first access.
     */
    private val roomId: String by lazy {
        intent?.extras?.getString("roomId") ?: UUID.randomUUID().toString()
    }

    /**
     * Created lazily, so the timer.cancel() call in onDestroy creates it if nothing used it
     * earlier.
     */
    val timer by lazy { Timer() }
    var coroutineJob: Job? = null

    /**
     * Index into chatAdapter.currentList that setSpeakingState treats as the message being spoken.
     */
    var selectedMessageIndex = 0
    var isTokenLimitDialogShown = false

    companion object {
        const val defaultIndex = 0
    }

    lateinit var dialogChatGPT4: DialogGpt4ChatFragment

    /**
     * The ad listener is cleared so ad callbacks no longer reach this activity. Speech is stopped
     * before shutdown so that the engine is released afterwards.
     */
    override fun onDestroy() {
        timer.cancel()
        rewardedAdHelper?.let { it.state.listener = null }

        if (textToSpeech.isSpeaking) {
            textToSpeech.stop()
        }
        textToSpeech.shutdown()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200) {
            if (grantResults.isNotEmpty()) {
                val permissionResult = grantResults[0]
            }
        }


    }

    var isFirstStateHandled = false
    var isConfigRefreshScheduled = false

    /**
     * Shows the non-cancelable WatchAdDialog when at least one rewarded ad is loaded, or tokens
     * exceed maxTokens, or no daily messages remain; otherwise it sends at once. For example,
     * tokens 1200 with maxTokens 1000 sets token_limit true and shows the dialog even when no ads
     * are loaded. Watching an ad later runs the same action through ChatActionRunner.
     */
    fun checkTokenLimitAndSend(tier: Int, messageOrAction: String) {
        // токены исчерпаны?
        val chatState = chatViewModel.uiStateFlow.value
        val overTokenLimit = chatState.tokens > chatState.maxTokens
        // дневной лимит достигнут ?
        var dailyLimitExceeded = chatState.remainingMessageLimit <= 0

        val tokenMaxLimit = chatViewModel.tokenLimit

        // мы можем показать рекламу ?
        val loadedAdCount = rewardedAdHelper?.let { it.state.loadedAds.count() } ?: 0
        if (loadedAdCount > 0 || overTokenLimit || dailyLimitExceeded) {
            val modalBottomSheet = WatchAdDialog()
            modalBottomSheet.isCancelable = false
            modalBottomSheet.arguments = bundleOf(
                "tier" to tier,
                "token_limit" to overTokenLimit,
                "token_max_value" to tokenMaxLimit,
                "daily_limit_exceeded" to dailyLimitExceeded,
            )
            modalBottomSheet.onWatchAdClick = ChatActionRunner(this, messageOrAction)
            modalBottomSheet.onCancelClick = MessageLimitEvent(this)
            modalBottomSheet.show(supportFragmentManager, "watch_ad_dialog")
        } else {
            eventTracker.logEvent("RewardedAdsChatLimit", emptyMap())
            processSendAction(messageOrAction)
        }
    }

    /**
     * Returns without sending or clearing the input when no daily messages remain. Otherwise it
     * stores the success count plus one on the IO dispatcher, then dispatches on the action name.
     * Unknown action names send nothing, but the input is still cleared.
     */
    fun processSendAction(action: String) {
        if (chatViewModel.uiStateFlow.value.remainingMessageLimit <= 0) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val count = userRepository.getSuccessMessageRewardedAdsCount() + 1
            withContext(Dispatchers.IO) { SetSuccessMessageRewardedAdsCount(userRepository, count)() }
        }
        when (action) {
            "chat_send" -> {
                // Takes the text from the view model state, which the text watcher keeps in step
                // with chatInput, and trims surrounding whitespace.
                val message = chatViewModel.uiStateFlow.value.chatText.trim().toString()
                chatViewModel.sendMessage(message)
            }

            "chat_initiation" -> {
                val message = messageText
                if (message != null) {
                    chatViewModel.sendMessage(message)
                }
            }

            "chat_retry" -> {
                // мы повторяем и отправляем сообщение?
                val message = chatViewModel.uiStateFlow.value.chats.lastOrNull { it.isUser }
                // Retries the most recent user message only, and increments retryCount before
                // retrying.
                if (message != null) {
                    chatViewModel.retryCount++
                    chatViewModel.retryMessage(message)
                }
            }
        }
        // Clearing the input fires the text watcher, which resets chatText to empty and turns the
        // send button gray.
        chatInput.text.clear()
    }

}
