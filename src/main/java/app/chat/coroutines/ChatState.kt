/*
 * Holds the chat screen state as one immutable value, so each change copies it with new field
 * values, as the send and clear updates do for isTyping and chats.
 */
package app.chat.coroutines

import app.chat.model.Chat
import app.chat.model.Topic

/**
 * The defaults describe a screen that is still loading and has no chats, with configTTL at -1 and
 * the counts at 0.
 */
data class ChatState(
    val isLoading: Boolean = true,
    val isTyping: Boolean = false,
    val chatText: String = "",
    val topic: Topic? = null,
    val chats: List<Chat> = emptyList(),
    val message: String = "",
    val isNewChatInitiated: Boolean = false,
    val configTTL: Int = -1,
    val messageLimitPerDay: Int = 0,
    val remainingMessageLimit: Int = 0,
    val slowNetworkIssue: Boolean = false,
    val networkGameover: Boolean = false,
    val serverError: Boolean = false,
    val tokens: Int = 0,
    val maxTokens: Int = 0,
    val showReviewDialog: Boolean = false,
    val rewardedAdsNeedLoad: Boolean = false,
    val isShowHint: Boolean = false
)
