package app.translation.coroutines

import androidx.lifecycle.viewModelScope
import app.chat.model.Chat
import com.gpt.myquyou.R
import com.obrino.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.result.Outcome
import utils.getStringResource
import kotlin.math.max

class HandleSendMessageCoroutine(
    private val viewModel: TranslationViewModel,
    private val text: String,
    private val userMessage: Chat
) {
    /**
     * Success may arrive many times while streaming. Counters, analytics and saving run only once
     * the response is completed.
     */
    suspend operator fun invoke(outcome: Outcome) {
        when (outcome) {
            is Outcome.SuccessOutcome -> {
                // The last chat is replaced by the latest streamed response
                viewModel.uiState.update {
                    it.copy(
                        chats = it.chats.dropLast(1) + outcome.value,
                        isChatLoading = !outcome.value.isCompleted,
                        isResponseDelayed = false,
                        isChatInputRequestError = false,
                    )
                }

                if (outcome.value.isCompleted) {
                    // The first-use flag is updated right after it is read, so Chat_First_Response
                    // is logged only while the flag still reports first use.
                    val isFirstResponse = withContext(Dispatchers.IO) {
                        viewModel.userPreferences.translatorResponseFirstUse()
                    }
                    if (isFirstResponse) {
                        withContext(Dispatchers.IO) {
                            viewModel.userPreferences.updateTranslatorResponseFirstUse()
                        }
                        viewModel.analytics.logEvent("Chat_First_Response", mapOf("feature" to "translate"))
                    }

                    viewModel.retryCount = 0
                    // The argument is the subscription state, not whether the request succeeded.
                    updateChatLimit(viewModel.subscriptionManager.isSubscribed())

                    viewModel.analytics.logEvent("Chat_Request", mapOf("success" to "true"))
                    viewModel.viewModelScope.launch {
                        ChatRequestSuccessCoroutine(viewModel)()
                    }

                    val response = outcome.value
                    viewModel.completedChats.add(response)
                    // Example: " hi  there " trims to "hi there", giving 2 words and 8 bytes. An
                    // empty message still counts as 1 word, because splitting an empty string
                    // yields one empty piece.
                    val message = response.message
                    // Word count and byte size of the response
                    viewModel.responseSizes[response.chatId] = Pair(
                        Regex("\\s+").split(message.trim()).size,
                        message.trim().toByteArray().size
                    )
                    viewModel.viewModelScope.launch {
                        SaveResultHistoryCoroutine(viewModel, text, message)()
                    }

                    withContext(Dispatchers.IO) {
                        viewModel.statisticsRepository.recordResponse()
                    }

                    viewModel.handleResponseCompleted()
                }
            }

            else -> {
                if (outcome is Outcome.EmptyOutcome) {
                    val maxRetries = withContext(Dispatchers.IO) {
                        viewModel.remoteConfig.getMaxRetryCount()
                    }

                    // The count is raised before resending, so with a limit of 3 a fourth
                    // consecutive empty outcome shows the no-connection error instead.
                    if (viewModel.retryCount < maxRetries) {
                        viewModel.retryCount++
                        viewModel.uiState.update {
                            it.copy(
                                chats = viewModel.buildChats(),
                                chatRequestError = getStringResource(viewModel.context, R.string.label_response_delay),
                                isResponseDelayed = true,
                                isChatInputRequestError = false,
                            )
                        }
                        viewModel.chatJob?.cancel()
                        viewModel.handleSendMessage(userMessage)
                    } else {
                        viewModel.uiState.update {
                            it.copy(
                                isChatLoading = false,
                                chats = viewModel.buildChats(),
                                chatRequestError = getStringResource(viewModel.context, R.string.label_response_no_connection),
                                isResponseDelayed = true,
                                isNoConnection = true,
                                isChatInputRequestError = true,
                            )
                        }
                        viewModel.chatJob?.cancel()
                        // Reset so the next send gets the full number of retries.
                        viewModel.retryCount = 0
                    }
                } else {
                    // Other failures are not retried; they show a temporary error at once.
                    viewModel.retryCount = 0
                    viewModel.analytics.logEvent("Chat_Request", mapOf("success" to "false"))

                    viewModel.uiState.update {
                        it.copy(
                            isChatLoading = false,
                            isResponseDelayed = false,
                            isNoConnection = false,
                            isChatInputRequestError = true,
                            chats = viewModel.buildChats(),
                            chatRequestError = getStringResource(viewModel.context, R.string.message_temporary_error)
                        )
                    }
                }
            }
        }
    }

    /**
     * Subscribed users keep at least 1 and never lose one; others lose one per completed response,
     * e.g. 5 becomes 4, and 0 becomes -1 since nothing clamps it.
     */
    private suspend fun updateChatLimit(success: Boolean) {
        val limit = viewModel.uiState.value.let {
            if (success) max(
                it.remainingMessageLimit, 1
            ) else it.remainingMessageLimit - 1
        }
        viewModel.chatRepository.saveRemainingMessageLimit(limit)

        viewModel.uiState.update {
            it.copy(remainingMessageLimit = limit)
        }
    }
}
