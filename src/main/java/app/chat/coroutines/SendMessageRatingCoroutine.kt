/*
 * Forwards one like or dislike for a message id to the chat repository's sendMessageRating, on the
 * caller's dispatcher.
 */
package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel

class SendMessageRatingCoroutine(
    private val viewModel: ChatViewModel,
    private val messageId: String,
    private val liked: Boolean
) {

    suspend operator fun invoke() {
        viewModel.chatRepository.sendMessageRating(messageId, liked)
    }
}
