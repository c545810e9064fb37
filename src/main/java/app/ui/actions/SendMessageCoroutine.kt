/*
 * Decides what a chat send does, reading and changing state held on ChatActivity. Three paths are
 * tried in order. An unfinished profile interview records the input as an answer and loads the
 * next question. A user with purchase history sends at once. Otherwise token and message limits
 * pick one of three outcomes: the token-limit handler, a send through checkTokenLimitAndSend, or a
 * direct send while messages remain. Only the interview path and the two direct sends clear the
 * input here.
 */
package app.ui.actions

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chat.model.Chat
import com.obrino.ChatActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

class SendMessageCoroutine(private val activity: ChatActivity) {

    suspend fun sendMessage() {
        with(activity) {
            when {
                // Both conditions are needed: an aiTaskId with a completed profile skips the
                // interview and falls through to the send checks.
                aiTaskId != null && !profileViewModel.uiState.value.isCompleted -> {
                    profileViewModel.apply {
                        val answer = chatViewModel.uiState.value.chatText.trim().toString()
                        // sendEvent is launched on every interview send, even when no question is
                        // pending.
                        viewModelScope.launch { sendEvent() }
                        // The answer is only recorded while a question is pending
                        currentQuestion?.let { question ->
                            answers.add(question to answer)
                            val id = UUID.randomUUID().toString()
                            val date = Date()
                            // The initial Chat and its copy share one id and date, and the copy
                            // sets the answer text and sets both booleans to true.
                            val answerChat = Chat(id, "", "", false, date, false)
                                .copy(id, answer, "", true, date, true)
                            // update swaps in a new interview list, so collectors of profileState
                            // see the answer appended last.
                            profileState.update { it.copy(interview = it.interview + answerChat) }
                            // Launched only after the answer is appended, and not awaited, so
                            // sendMessage returns before the next question loads.
                            viewModelScope.launch { loadNextQuestion() }
                        }
                        // The input is cleared whether or not an answer was recorded.
                        chatInput.text.clear()
                    }
                }

                // Any purchase history bypasses every token and message-limit check.
                subscriptionManager.hasPurchaseHistory() -> {
                    isSendInProgress = true
                    chatViewModel.sendMessage(chatViewModel.uiState.value.chatText.trim().toString())
                    chatInput.text.clear()
                }

                else -> {
                    val chatState = chatViewModel.uiState.value
                    when {
                        // For example, tokens 5000 against maxTokens 4000 takes this branch, which
                        // neither sends nor clears the input.
                        chatState.tokens > chatState.maxTokens -> {
                            // The flag is reset before the handler is launched, so the handler
                            // starts with the dialog marked as not shown.
                            isTokenLimitDialogShown = false
                            val requiredTokens = chatState.tokens
                            val currentMaxTokens = chatState.maxTokens
                            lifecycleScope.launch {
                                handleTokenLimitExceeded(
                                    tokenCount = requiredTokens,
                                    tokenLimit = currentMaxTokens
                                )
                            }
                        }

                        chatViewModel.dailyLimitReached -> {
                            isSendInProgress = true
                            // Here 0 is passed where the other limit branch passes the
                            // subscription count, and the input is not cleared here.
                            checkTokenLimitAndSend(0, "chat_send")
                        }

                        else -> {
                            isSendInProgress = true
                            // For example, remainingMessageLimit 3 sends directly, while 0 or a
                            // negative value routes through checkTokenLimitAndSend instead.
                            if (chatState.remainingMessageLimit > 0) {
                                chatViewModel.sendMessage(chatState.chatText.trim().toString())
                                chatInput.text.clear()
                            } else {
                                checkTokenLimitAndSend(
                                    subscriptionManager.getSubscriptionCount(),
                                    "chat_send"
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
