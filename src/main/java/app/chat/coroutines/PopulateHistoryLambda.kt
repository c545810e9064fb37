package app.chat.coroutines

import app.chat.model.Chat
import com.obrino.screen.chat.ChatViewModel

/**
 * Adds the given chats to the view model's messages and stores the token count of each.
 */
internal class PopulateHistoryLambda(
    private val viewModel: ChatViewModel,
    private val chats: List<Chat>,
) {
    internal suspend operator fun invoke() {
        chats.forEach {
            viewModel.messages.add(it)
            // Counts are keyed by chatId on trimmed text. A repeated chatId overwrites the earlier
            // count while messages keeps both.
            viewModel.messageTokenCounts[it.chatId] =
                viewModel.tokenManager.countTokens(it.message.trim())
        }
    }
}
