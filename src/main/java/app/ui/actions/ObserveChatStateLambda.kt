/*
 * Collects the chat view model's state flow and mirrors each ChatState onto the activity's views,
 * adapters and flags. Each emission passes straight from the collector to one handler, which runs
 * on the collecting coroutine in emission order. One-shot fields (configTTL, message,
 * showReviewDialog, rewardedAdsNeedLoad) are written back through uiState.update once handled, so
 * a later emission does not repeat their effect. Activity flags such as isConfigRefreshScheduled
 * and isFirstStateHandled carry state between emissions.
 */
package app.ui.actions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import app.chat.coroutines.ChatSendMode
import app.chat.coroutines.ChatState
import app.chat.model.SpeechChat
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * run suspends for as long as collection continues, so the caller's coroutine stays busy until the
 * flow ends or that coroutine is cancelled.
 */
internal class ObserveChatStateLambda(private val activity: ChatActivity) {
    suspend fun run() {
        activity.chatViewModel.uiStateFlow.collect(ChatStateCollector(activity))
    }

    private class ChatStateCollector(private val activity: ChatActivity) :
        FlowCollector<ChatState> {
        override suspend fun emit(value: ChatState) {
            handleChatState(value)
        }

        private suspend fun handleChatState(state: ChatState) {
            val ttl = state.configTTL
            // A configTTL of -1 means no timer. isConfigRefreshScheduled keeps the timer to one per activity,
            // even if a later state brings a TTL again. The TTL is in minutes, so 5 gives 5 * 60 *
            // 1000 = 300,000 ms.
            if (ttl != -1 && !activity.isConfigRefreshScheduled) {
                activity.isConfigRefreshScheduled = true
                activity.timer.schedule(
                    ChatTimerTask(activity),
                    ttl * 60 * 1000L
                )
                // reset the TTL so the timer is scheduled only once
                activity.chatViewModel.uiState.update { it.copy(configTTL = -1) }
            }
            // A null topic clears the title instead of leaving an earlier topic's name on screen.
            activity.topicNameText.text = state.topic?.topicName ?: ""
            // isLoading drives the progress bar, footer, input and send button together, so these
            // views always change as a group.
            val processing = state.isLoading
            activity.progressBar.visibility = if (processing) View.VISIBLE else View.GONE
            // AI fairy topic: hide the GPT tab and the footer
            if (activity.topicId == "ai_fairy") {
                activity.tabGPT.visibility = View.GONE
                activity.footerContainer.visibility = View.GONE
            } else {
                // For every other topic the footer is hidden while loading, so no footer action
                // can be tapped while a request is in flight.
                activity.footerContainer.visibility = if (processing) View.GONE else View.VISIBLE
            }
            activity.chatInput.isEnabled = !processing
            val tokens = state.tokens
            // Sending needs both a positive token count and no request in flight; for example
            // tokens = 0 keeps the button disabled even when idle.
            activity.sendButton.isEnabled = tokens > 0 && !processing
            // The icon is tinted gray in exactly the cases where the button above is disabled.
            if (tokens <= 0 || processing) {
                activity.sendButtonIcon
                    .setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.gray
                        )
                    )
            }
            // The chat list, footer mode, info banner and first-run setup only change on
            // non-loading states, so while loading the previous content stays on screen.
            if (!processing) {
                activity.chatAdapter.submitList(state.chats.map { SpeechChat(false, it) })
                activity.chatListView.smoothScrollToPosition(activity.chatAdapter.itemCount)
                val remainingMessageLimit = state.remainingMessageLimit
                // Branch order matters: when isTyping and isNewChatInitiated are both true, the
                // result is Stop, not Regenerate.
                val sendMode = when {
                    state.isTyping -> {
                        ChatSendMode.Stop
                    }

                    // regenerate only when a new chat was initiated and messages remain
                    state.isNewChatInitiated && remainingMessageLimit > 0 -> {
                        ChatSendMode.Regenerate
                    }

                    else -> {
                        ChatSendMode.None
                    }
                }
                // The footer adapter always receives a single-element list, so exactly one send
                // mode is shown.
                activity.footerAdapter.submitList(listOf(sendMode))
                // The first matching branch wins, so the limit-out text takes precedence over
                // network and server messages. When nothing matches, for example a slow network
                // with a blank message and no server error, the banner keeps its previous content.
                when {
                    // message limit reached
                    remainingMessageLimit <= 0 -> {
                        activity.infoAdapter.submitList(
                            listOf(
                                activity.getString(R.string.message_remaining_limit_out, state.messageLimitPerDay),
                            )
                        )
                    }
                    state.slowNetworkIssue && !state.message.isBlank() -> {
                        activity.infoAdapter.submitList(listOf(state.message))
                    }
                    state.slowNetworkIssue && state.networkGameover && !state.message.isBlank() -> {
                        activity.infoAdapter.submitList(listOf(state.message))
                    }
                    state.serverError -> {
                        activity.infoAdapter.submitList(listOf(activity.getString(R.string.label_response_no_connection)))
                    }
                    !state.slowNetworkIssue -> {
                        // An empty list removes the banner, but only once the network is no longer
                        // flagged as slow.
                        activity.infoAdapter.submitList(listOf())
                    }
                }
                // first run only: focus the message input or check the token limit
                if (!activity.isFirstStateHandled) {
                    if (remainingMessageLimit > 0) {
                        // isChatReady is set only when messages remain; otherwise it is left
                        // untouched.
                        activity.isChatReady = true
                        // pre-fill the input with the preset message
                        activity.chatInput.setText(activity.messageText)
                        activity.chatInput.requestFocus()
                        // show virtual keyboard only for regular user conversation chat
                        if (activity.topicId == "ai_fairy") {
                            // Here the opening message is sent automatically instead of showing
                            // the keyboard. It runs in lifecycleScope so the collector is not
                            // suspended by the send, and the send stops with the activity's
                            // lifecycle.
                            if (activity.aiThemeId != null && activity.messageText != null) {
                                activity.lifecycleScope.launch {
                                    activity.processSendAction("chat_initiation")
                                }
                            }
                        } else {
                            val imm =
                                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(
                                activity.chatInput,
                                InputMethodManager.SHOW_IMPLICIT
                            )
                        }
                        // This puts the cursor after any pre-filled text.
                        activity.chatInput.setSelection(activity.chatInput.text.length)
                    } else {
                        // When no messages remain, the input is not readied and the opening action
                        // goes through checkTokenLimitAndSend with the current subscription count.
                        val subscriptionCount =
                            activity.subscriptionManager.getSubscriptionCount()
                        activity.checkTokenLimitAndSend(
                            subscriptionCount,
                            messageOrAction = "chat_initiation"
                        )
                    }
                    // This is set after either branch, so the first-run block runs once per
                    // activity even if a later state changes the remaining limit.
                    activity.isFirstStateHandled = true
                }
                // This runs on every non-loading state, in its own coroutine so the collector
                // moves on without waiting for it.
                activity.lifecycleScope.launch {
                    activity.handleTokenLimitExceeded(
                        state.tokens,
                        state.maxTokens
                    )
                }
            }
            if (state.message.isNotEmpty()) {
                Toast.makeText(activity, state.message, Toast.LENGTH_SHORT).show()
                // Clearing the message stops the next emission from toasting the same text again.
                activity.chatViewModel.uiState.update { it.copy(message = "") }
            }
            // The flag is cleared before the asynchronous request, so a state emitted while the
            // request is pending cannot start a second review.
            if (!state.isLoading && state.showReviewDialog) {
                // clear the showing state to prevent dialog present multiple time
                activity.chatViewModel.uiState.update { it.copy(showReviewDialog = false) }
                val request = activity.reviewManager.requestReviewFlow()
                // A failed request is dropped, and the review flow launches only on success.
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        activity.reviewManager.launchReviewFlow(activity, task.result)
                    }
                }
            }
            if (state.rewardedAdsNeedLoad) {
                // The flag is cleared even when rewardedAdHelper is null.
                activity.rewardedAdHelper?.load()
                activity.chatViewModel.uiState.update { it.copy(rewardedAdsNeedLoad = false) }
            }
            // hide keyboard & show the like/dislike hint
            if (state.isShowHint) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.chatInput.windowToken, 0)
                // This handler only ever makes the hint visible; nothing here hides it again.
                activity.hintLikeDislikeLayout.visibility = View.VISIBLE
            }
        }
    }
}
