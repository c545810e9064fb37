/*
 * Runs a translation chat screen. onCreateView inflates the layout and builds the binding by
 * looking up each required view by hand. onViewCreated then sets up text-to-speech, speech input,
 * the chat list and the click listeners, and launches two startup jobs against the activity-scoped
 * TranslationViewModel. Sending goes through chatSendCoroutine, and when limits apply it goes
 * through showWatchAdDialog, whose rewarded-ad path ends in sendMessageAfterRewardedAds to send or
 * retry. binding must be set in onCreateView before onViewCreated uses it, textToSpeech lives from
 * onViewCreated to onDestroyView, and the ad helper's callback is detached in onDestroy.
 */
package com.obrino.screen.translation.fragments

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.chat.ui.chatSendCoroutine
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import ads.RewardedAdHelper
import analytics.EventTracker
import app.chat.model.SpeechChat
import app.chat.ui.ChatFooterAdapter
import app.chat.ui.ChatInfoAdapter
import app.chat.ui.ChatTextWatcher
import app.chat.ui.ShowAdLambda
import app.chat.ui.TranslationInitUiRefreshJob
import app.chat.ui.TranslationInitUiStateJob
import app.chat.ui.TtsInitListener
import app.chat.ui.TtsProgressListener
import app.chat.ui.WatchAdLimitLambda
import app.purchase.SubscriptionManager
import app.ui.actions.DispatchingClickListener
import app.ui.actions.MultiActionClickListener
import app.ui.actions.ViewClickListener
import app.user.preferences.SetSuccessMessageRewardedAdsCount
import app.user.preferences.UserPreferences
import com.obrino.screen.translation.languageselection.LanguageSelectionActivity
import app.binding.FragmentTranslationBinding
import com.obrino.screen.translation.TranslationViewModel
import com.obrino.screen.translation.TranslationResultCallback
import com.obrino.screen.translation.TranslationRewardAndReviewCallback
import com.obrino.util.dialog.watchad.WatchAdDialog
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ActionClickDispatcher

@AndroidEntryPoint
class TranslationFragment : Hilt_TranslationFragment() {
    @Inject
    lateinit var userRepository: UserPreferences

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    /**
     * Created in onViewCreated and shut down in onDestroyView, so each new view gets a fresh
     * engine; reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var textToSpeech: TextToSpeech
    var isTokenLimitDialogShown = false
    /**
     * Index into chatAdapter.currentList read by setSpeakingState; it must stay within the list's
     * bounds whenever speech state changes.
     */
    var selectedPosition = 0

    /**
     * Assigned in onViewCreated; its result callback writes recognised speech into
     * binding.searchInput.
     */
    lateinit var speechActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Null until the end of onViewCreated; onDestroy and showWatchAdDialog reach it only through
     * safe calls, and showWatchAdDialog counts a null helper as zero remaining ads.
     */
    var adsHelper: RewardedAdHelper? = null
    var isConfigRefreshScheduled = false

    /**
     * Registered from a property initializer, so registration happens while the fragment is
     * constructed. The footerLayout click launches it with a target-language intent, and the
     * result goes to TranslationResultCallback.
     */
    val startActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            TranslationResultCallback(this, 9) as ActivityResultCallback<ActivityResult>,
        )

    /**
     * Bridges that take the fragment as an explicit argument and forward to the matching instance
     * methods.
     */
    companion object {
        const val DEFAULT_TIER_INDEX = 0

        // @JvmStatic exposes this as a real static method on the companion's outer class for Java
        // callers.
        @JvmStatic
        fun setSpeakingState(fragment: TranslationFragment, speechStarted: Boolean) =
            fragment.setSpeakingState(speechStarted)

        // Suspend bridge, so a caller must itself be in a coroutine; it returns once the dialog
        // has been shown or the message was sent directly.
        suspend fun showWatchAdDialog(fragment: TranslationFragment, preferenceKey: String?) =
            fragment.showWatchAdDialog(preferenceKey)
    }

    /**
     * Created on first access, which is normally when concatAdapter is built in onViewCreated;
     * setSpeakingState reads its currentList.
     */
    val chatAdapter by lazy {
        ChatAdapter(eventTracker, SpeechItemClickListener(this))
    }

    /**
     * Keeping the Lazy itself public beside the private delegate lets other code call
     * isInitialized() without forcing the adapter into existence.
     */
    val infoAdapterLazy = lazy {
        ChatInfoAdapter()
    }
    private val infoAdapter by infoAdapterLazy

    /**
     * The footer adapter receives the stop-reply and resend-last-user-chat actions, each bound to
     * this fragment.
     */
    val footerAdapterLazy = lazy {
        ChatFooterAdapter(eventTracker, StopReplyAction(this), ResendLastUserChatAction(this))
    }
    private val footerAdapter by footerAdapterLazy

    /**
     * Order matters: chat rows come first, then the info rows, then the footer, so the footer
     * always sits at the end of the list.
     */
    private val concatAdapter by lazy {
        ConcatAdapter(chatAdapter, infoAdapter, footerAdapter) // Combines adapters
    }
    lateinit var binding: FragmentTranslationBinding
    val viewModel: TranslationViewModel by activityViewModels()

    /**
     * The Timer is created only when value is first read; until then no timer thread exists.
     */
    val timerLazy = lazy { Timer() }

    /**
     * Builds the binding by hand: each required view is looked up under the inflated root in a
     * fixed order, and the first lookup that returns null stops the chain. id always holds the
     * last id tried, so the exception names the failing view; for example, if chatInput is absent,
     * id is R.id.chatInput at the throw.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container only supplies layout parameters.
        val view = inflater.inflate(com.gpt.myquyou.R.layout.fragment_translation, container, false)
        var id = com.gpt.myquyou.R.id.bottomSheetView
        // findChildViewById searches the descendants of view for the id and returns null when none
        // matches.
        val bottomSheetView = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.LinearLayout>(view, id)
        if (bottomSheetView != null) {
            id = com.gpt.myquyou.R.id.btn_mic
            val micButton = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.LinearLayout>(view, id)
            if (micButton != null) {
                id = com.gpt.myquyou.R.id.btn_source_language
                val sourceLanguageButton = androidx.viewbinding.ViewBindings.findChildViewById<androidx.constraintlayout.widget.ConstraintLayout>(view, id)
                if (sourceLanguageButton != null) {
                    id = com.gpt.myquyou.R.id.btn_swap_language
                    val swapLanguageButton = androidx.viewbinding.ViewBindings.findChildViewById<androidx.constraintlayout.widget.ConstraintLayout>(view, id)
                    if (swapLanguageButton != null) {
                        id = com.gpt.myquyou.R.id.btn_target_language
                        val targetLanguageButton = androidx.viewbinding.ViewBindings.findChildViewById<androidx.constraintlayout.widget.ConstraintLayout>(view, id)
                        if (targetLanguageButton != null) {
                            id = com.gpt.myquyou.R.id.charLimitText
                            val charLimitText = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.TextView>(view, id)
                            if (charLimitText != null) {
                                id = com.gpt.myquyou.R.id.chatInput
                                val chatInput = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.EditText>(view, id)
                                if (chatInput != null) {
                                    id = com.gpt.myquyou.R.id.chatListView
                                    val chatListView = androidx.viewbinding.ViewBindings.findChildViewById<androidx.recyclerview.widget.RecyclerView>(view, id)
                                    if (chatListView != null) {
                                        id = com.gpt.myquyou.R.id.footerContainer
                                        val footerContainer = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.LinearLayout>(view, id)
                                        if (footerContainer != null) {
                                            id = com.gpt.myquyou.R.id.ic_arrow
                                            val arrowIcon = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                            if (arrowIcon != null) {
                                                id = com.gpt.myquyou.R.id.image_view1
                                                val imageView1 = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                                if (imageView1 != null) {
                                                    id = com.gpt.myquyou.R.id.image_view2
                                                    val imageView2 = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                                    if (imageView2 != null) {
                                                        id = com.gpt.myquyou.R.id.iv_source_language_flag
                                                        val sourceLanguageFlag = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                                        if (sourceLanguageFlag != null) {
                                                            id = com.gpt.myquyou.R.id.iv_target_language_flag
                                                            val targetLanguageFlag = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                                            if (targetLanguageFlag != null) {
                                                                id = com.gpt.myquyou.R.id.layout_language_selection
                                                                val languageSelectionLayout = androidx.viewbinding.ViewBindings.findChildViewById<androidx.constraintlayout.widget.ConstraintLayout>(view, id)
                                                                if (languageSelectionLayout != null) {
                                                                    id = com.gpt.myquyou.R.id.limitContainer
                                                                    val limitContainer = androidx.viewbinding.ViewBindings.findChildViewById<androidx.cardview.widget.CardView>(view, id)
                                                                    if (limitContainer != null) {
                                                                        id = com.gpt.myquyou.R.id.progressBar
                                                                        val progressBar = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ProgressBar>(view, id)
                                                                        if (progressBar != null) {
                                                                            id = com.gpt.myquyou.R.id.sendButton
                                                                            val sendButton = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.ImageView>(view, id)
                                                                            if (sendButton != null) {
                                                                                id = com.gpt.myquyou.R.id.tv_empty_state
                                                                                val emptyStateText = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.TextView>(view, id)
                                                                                if (emptyStateText != null) {
                                                                                    id = com.gpt.myquyou.R.id.tv_source_language_name
                                                                                    val sourceLanguageName = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.TextView>(view, id)
                                                                                    if (sourceLanguageName != null) {
                                                                                        id = com.gpt.myquyou.R.id.tv_target_language_name
                                                                                        val targetLanguageName = androidx.viewbinding.ViewBindings.findChildViewById<android.widget.TextView>(view, id)
                                                                                        if (targetLanguageName != null) {
                                                                                            // The root must be a ConstraintLayout; any other
                                                                                            // root type throws ClassCastException here.
                                                                                            val rootView = view as androidx.constraintlayout.widget.ConstraintLayout
                                                                                            // The arguments are positional and must follow the
                                                                                            // order of FragmentTranslationBinding's constructor.
                                                                                            // arrowIcon, imageView1 and imageView2 are required
                                                                                            // to exist above but are not passed here.
                                                                                            binding = FragmentTranslationBinding(
                                                                                                rootView, bottomSheetView, micButton, sourceLanguageButton,
                                                                                                swapLanguageButton, targetLanguageButton, charLimitText,
                                                                                                chatInput, chatListView, footerContainer,
                                                                                                sourceLanguageFlag, targetLanguageFlag,
                                                                                                languageSelectionLayout, limitContainer, progressBar,
                                                                                                sendButton, emptyStateText, sourceLanguageName,
                                                                                                targetLanguageName
                                                                                            )
                                                                                            return rootView
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null, so a layout missing any listed
        // id fails fast at inflation.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        // Clearing the callback here stops the helper's holder from calling back into this
        // fragment after it is destroyed.
        adsHelper?.let { it.state.callback = null }
        super.onDestroy()
    }

    /**
     * Any current utterance is stopped before shutdown() releases the engine. Because the engine
     * is tied to the view, a recreated view builds a new one in onViewCreated.
     */
    override fun onDestroyView() {
        if (textToSpeech.isSpeaking) {
            textToSpeech.stop()
        }
        textToSpeech.shutdown()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 200) {
            if (grantResults.isNotEmpty()) {
                val s = grantResults[0]
            }
        }
    }

    /**
     * Runs after onCreateView has set binding. The ad helper is created last, so anything that
     * runs earlier in this method sees adsHelper as null.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // TextToSpeech initialises asynchronously and reports its status to TtsInitListener; the
        // progress listener is attached straight away so every utterance is reported to this
        // fragment.
        textToSpeech = TextToSpeech(activity, TtsInitListener(this))
        textToSpeech.setOnUtteranceProgressListener(
            TtsProgressListener(this),
        )

        // A cancelled recognition, or one with no phrases, leaves the input unchanged, because
        // both RESULT_OK and a non-null first phrase are required.
        speechActivityResultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                // The first recognised phrase replaces the input text.
                val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
                if (result.resultCode == Activity.RESULT_OK && spoken != null) binding.searchInput.setText(spoken)
            }

        binding.bottomPanel.setOnClickListener(DispatchingClickListener(this, 8))

        // Removing the item animator makes submitList updates, such as isPlayed toggling in
        // setSpeakingState, redraw in place without change animations.
        binding.recyclerView.run {
            adapter = concatAdapter
            setItemAnimator(null)

            // LinearLayoutManager defaults to a vertical list that is not reversed.
            setLayoutManager(LinearLayoutManager(context))
        }
        binding.searchInput.run {
            // Every edit of the input is passed to ChatTextWatcher, which holds this fragment.
            addTextChangedListener(ChatTextWatcher(this@TranslationFragment))
        }

        binding.contentLayout.setOnClickListener(ActionClickDispatcher(this, 10))
        binding.titleText.text = "0/0"
        binding.badgeImage.setOnClickListener(ViewClickListener(this, 8))
        eventTracker.track("Translator_UniqueLanguagePair", emptyMap())
        binding.headerLayout.setOnClickListener(MultiActionClickListener(this, 4))

        eventTracker.track("Translator_UniqueLanguagePair", emptyMap())
        // The intent carries list_type "target_language" and the current target code from
        // uiStateFlow. It is launched through startActivityLauncher so the chosen language comes
        // back to TranslationResultCallback.
        binding.footerLayout.setOnClickListener {
            // Same as the source button, for the target list.
            val intent = Intent(context, LanguageSelectionActivity::class.java)
            intent.putExtra("list_type", "target_language")
            intent.putExtra("selected_language", viewModel.uiStateFlow.value.selectedTargetLanguage.code)
            startActivityLauncher.launch(intent)
        }

        // launchWhenResumed runs the job only while the lifecycle is at least RESUMED and suspends
        // it otherwise. The plain launch on the next line runs from now on. Both are cancelled
        // when the fragment's lifecycle is destroyed, not when its view is.
        lifecycleScope.launchWhenResumed { TranslationInitUiStateJob(this@TranslationFragment) }
        lifecycleScope.launch { TranslationInitUiRefreshJob(this@TranslationFragment) }

        // The helper gets the host activity and a callback bound to this fragment; onDestroy later
        // detaches that callback through state.callback.
        adsHelper = RewardedAdHelper(activity, TranslationRewardAndReviewCallback(this, 7))
    }

    /**
     * Rebuilds the whole list with a new SpeechChat for every item. isPlayed is set to
     * isSpeaking only on items whose chatId matches the item at selectedPosition; all
     * others keep their value. selectedPosition must be a valid index into currentList, so an
     * empty list throws.
     */
    fun setSpeakingState(isSpeaking: Boolean) {
        // Example: with items A(chatId 1), B(chatId 2) and C(chatId 1), selectedPosition 0 and
        // isSpeaking true, A and C become played and B keeps its old value.
        val selectedItem = chatAdapter.currentList[selectedPosition] // Get clicked item

        // Update all items in the list
        val updatedList =
            chatAdapter.currentList.map { item ->
                val isOtherItem = selectedItem.chat.chatId != item.chat.chatId

                // Check if it's the currently selected item
                SpeechChat(
                    isPlayed = if (isOtherItem) item.isPlayed else isSpeaking, // Only update selected item
                    chat = item.chat,
                )
            }

        // Submit the new list to the adapter
        chatAdapter.submitList(updatedList)
    }

    /**
     * Returns early when no message allowance is left, so nothing is counted, sent or cleared.
     * Otherwise it bumps the stored rewarded-ad count in the background and, without waiting for
     * that write, retries or sends on the current thread. A message other than "chat_retry" or
     * "chat_send", including null, only updates the count and clears the input.
     */
    private fun sendMessageAfterRewardedAds(message: String?) {
        if (viewModel.state.value.remainingMessageLimit <= 0) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Count one more successful rewarded ad
            val increasedCount = userRepository.rewardedAdsSuccessCount() + 1
            withContext(Dispatchers.IO) { SetSuccessMessageRewardedAdsCount(userRepository, increasedCount)() }
        }
        if (message == "chat_retry") {
            // findLast picks the most recent user chat; if none exists, retryCount is not bumped,
            // nothing is retried, and the input is still cleared below.
            val previousChat = viewModel.state.value.chats.findLast { it.isUser }
            if (previousChat != null) {
                viewModel.retryCount++
                viewModel.retry(previousChat)
            }
        } else if (message == "chat_send") {
            // The text is taken from the ViewModel's chatText, not read from the EditText, and is
            // trimmed before sending.
            val message =
                viewModel.state.value.chatText
                    .trim()
                    .toString()
            viewModel.sendMessage(message)
        }
        // Runs on every path that got past the limit check, for both retry and send.
        binding.searchInput.text
            .clear()
    }

    /**
     * Runs the action a rewarded ad was watched for.
     */
    fun handleFeature(message: String?) = sendMessageAfterRewardedAds(message)

    /**
     * Send button: the gates of chatSendCoroutine decide between sending and the ad dialog.
     */
    suspend fun sendMessage() = chatSendCoroutine(this)

    /**
     * Skips the dialog only when no rewarded ads remain and neither limit is exceeded; in that
     * case it tracks RewardedAdsChatLimit and sends directly. Example: with 0 ads left, 100 of 500
     * tokens used and 3 messages remaining, the message is sent at once. With 2 ads left the
     * dialog is shown even though no limit is hit.
     */
    suspend fun showWatchAdDialog(message: String?) {
        // The comparison is strict, so using exactly maxTokens (500 of 500) does not count as
        // exceeded.
        val isLimitExceeded = viewModel.state.value.tokens > viewModel.state.value.maxTokens
        val isMessageLimitExceeded = viewModel.state.value.remainingMessageLimit <= 0
        // Taken from viewModel.maxTokenValue rather than state.maxTokens, and passed to the dialog
        // as token_max_value.
        val maxTokens = viewModel.maxTokenValue
        val remainingAds = adsHelper?.let { it.state.provider.remaining() } ?: 0 // Get remaining ads
        if (remainingAds <= 0 && !isLimitExceeded && !isMessageLimitExceeded) {
            eventTracker.track("RewardedAdsChatLimit", emptyMap())
            sendMessageAfterRewardedAds(message)
            return
        }

        // A suspend call; the dialog is built only after the subscription count has been returned.
        val tier = subscriptionManager.getSubscriptionCount()
        val watchAdDialog = WatchAdDialog()

        // Not cancelable, so back presses and outside touches cannot dismiss it; it closes only
        // through its own controls.
        watchAdDialog.isCancelable = false
        // Fragment arguments are saved and restored with the dialog, so these values survive the
        // dialog being recreated.
        watchAdDialog.arguments =
            bundleOf(
                "tier" to tier,
                "token_limit" to isLimitExceeded,
                "token_max_value" to maxTokens,
                "daily_limit_exceeded" to isMessageLimitExceeded,
            )

        // The listener keeps message, so the action chosen before the ad ("chat_send" or
        // "chat_retry") is still known when the ad finishes.
        watchAdDialog.showAdListener = ShowAdLambda(this, message)
        watchAdDialog.limitListener = WatchAdLimitLambda(watchAdDialog, this)
        // Shown on the parent fragment manager under the tag "watch_ad_dialog", so the dialog
        // belongs to the same manager as this fragment.
        watchAdDialog.show(parentFragmentManager, "watch_ad_dialog")
    }
}
