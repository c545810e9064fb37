/*
 * Turns one Outcome of a chat send into state changes on the shared ChatViewModel. A success
 * outcome puts the newest copy of the chat in the UI list, and only once that chat is completed
 * does it charge the message limit, log analytics, maybe show the review hint, record the message
 * with its token count and save it. An empty outcome calls viewModel.retryMessage until the
 * configured retry count is reached, then shows a no-connection state. Any other outcome shows a
 * temporary error. The emptyResultRetries counter lives on the view model, so it carries across
 * calls and is reset on completion, on giving up and on error.
 */
package app.chat.coroutines

import androidx.lifecycle.viewModelScope
import app.chat.model.Chat
import app.result.Outcome
import com.gpt.myquyou.R
import com.obrino.screen.chat.ChatViewModel
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.StringFormatter

/**
 * Handles one result of sending a chat message: updates the chat state, the message
 * limit, the review hint and the stored chats, or retries when the result is empty.
 */
internal class SendMessageLambda(
    private val viewModel: ChatViewModel,
    private val modelVersion: String,
    private val chat: Chat,
) {
    internal suspend operator fun invoke(outcome: Outcome<Chat>) {
        if (outcome is Outcome.SuccessOutcome) {
            val finalChat = outcome.value as Chat
            viewModel.uiState.update {
                // Dropping any chat with the same chatId and then appending keeps a single entry
                // per chat, so repeated success outcomes for one reply replace each other and that
                // chat moves to the end of the list.
                it.copy(
                    isTyping = !finalChat.isCompleted,
                    chats = it.chats.filter { c -> c.chatId != finalChat.chatId } + finalChat,
                    slowNetworkIssue = false,
                    serverError = false,
                )
            }

            if (finalChat.isCompleted) {
                val roomId = viewModel.currentRoom?.roomId
                // A null room id compares as false, so the event coroutine is launched only for a
                // known room whose id contains "ai_friend".
                if (roomId?.contains("ai_friend") == true) {
                    viewModel.viewModelScope.launch { SendEventResponseCoroutine(viewModel)() }
                }
                // The empty-result retry counter is reset so the next send starts from zero.
                viewModel.emptyResultRetries = 0
                // Subscribers are never charged: a stored limit of 0 becomes 1 and 5 stays 5.
                // Other users lose one per completed reply, so 3 becomes 2, and nothing here stops
                // 0 from becoming -1.
                val newLimit = if (viewModel.subscriptionManager.isSubscribed()) {
                    max(viewModel.uiState.value.remainingMessageLimit, 1)
                } else {
                    viewModel.uiState.value.remainingMessageLimit.minus(1)
                }
                viewModel.chatRepository.saveRemainingMessageLimit(newLimit)
                viewModel.uiState.update {
                    it.copy(
                        remainingMessageLimit = newLimit,
                    )
                }
                viewModel.analyticsTracker.logEvent("Chat_Request", mapOf("success" to "true", "model_version" to modelVersion))
                if (viewModel.fromDorreFen) {
                    viewModel.analyticsTracker.logEvent("Fairy_Tale_Generated", emptyMap())
                }
                val showReviewHint = withContext(Dispatchers.IO) { viewModel.userRepository.loadHintShow() }
                if (showReviewHint) {
                    // Comparing with false needs a non-null room id; when currentRoom is null the
                    // result is null, so no hint is shown.
                    if (viewModel.currentRoom?.roomId?.contains("ai_friend") == false) {
                        withContext(Dispatchers.IO) { viewModel.userRepository.saveLastReviewHintShow() }
                        viewModel.uiState.update { it.copy(isShowHint = true) }
                    }
                }
                viewModel.viewModelScope.launch { viewModel.addMessageCounter() }
                viewModel.messages.add(finalChat)
                viewModel.messageTokenCounts[finalChat.chatId] =
                    viewModel.tokenManager.countTokens(finalChat.message)
                // The save runs in its own coroutine, so this method does not wait for it, and
                // SaveChatsLambda skips the save when there is no current room.
                viewModel.viewModelScope.launch { SaveChatsLambda(viewModel, listOf(finalChat)).invoke() }
                withContext(Dispatchers.IO) { viewModel.appRepository.onMessagePosted() }
                viewModel.updateQuotaState()
            }
        } else if (outcome is Outcome.EmptyOutcome) {
            val maxRetryCount =
                withContext(Dispatchers.IO) { viewModel.chatConfigManager.getRetryCount() }
            // With a retry count of 2, the first two empty outcomes raise the counter to 1 and
            // then 2 and retry, and the third one gives up.
            if (viewModel.emptyResultRetries < maxRetryCount) {
                viewModel.emptyResultRetries++
                viewModel.uiState.update {
                    it.copy(
                        chats = ChatViewModel.getDisplayMessages(viewModel),
                        message = StringFormatter.localizedString(viewModel.appContext, R.string.label_response_delay),
                        slowNetworkIssue = true,
                        serverError = false,
                    )
                }
                // Any earlier retry job is cancelled before retryMessage is called again for the
                // same chat.
                viewModel.retryJob?.cancel()
                viewModel.retryMessage(chat)
            } else {
                viewModel.uiState.update {
                    it.copy(
                        isTyping = false,
                        chats = ChatViewModel.getDisplayMessages(viewModel),
                        message = StringFormatter.localizedString(viewModel.appContext, R.string.label_response_no_connection),
                        slowNetworkIssue = true,
                        networkGameover = true,
                        serverError = true,
                    )
                }
                viewModel.retryJob?.cancel()
                viewModel.emptyResultRetries = 0
            }
        } else {
            // Resetting here means a later empty outcome starts counting its retries from zero.
            viewModel.emptyResultRetries = 0
            viewModel.analyticsTracker.logEvent("Chat_Request", mapOf("success" to "false", "model_version" to modelVersion))
            viewModel.uiState.update {
                it.copy(
                    isTyping = false,
                    chats = ChatViewModel.getDisplayMessages(viewModel),
                    message = StringFormatter.localizedString(viewModel.appContext, R.string.message_temporary_error),
                    slowNetworkIssue = false,
                    networkGameover = false,
                    serverError = true,
                )
            }
        }
    }
}
