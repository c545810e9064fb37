/*
 * Sends one typed message: it wraps the text as a completed user Chat, records it as in flight
 * with its word and byte counts, saves it to translation history, then hands the newest-first chat
 * list to the view model's streaming request.
 */
package com.obrino.screen.translation

import app.chat.model.Chat
import app.data.language.Language
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

class SendMessageCoroutine(
    private val viewModel: TranslationViewModel,
    private val selectedSourceLanguage: Language,
    private val selectedTargetLanguage: Language,
    private val message: String
) {

    suspend fun run() {

        val sendMsg = Chat(
            id = UUID.randomUUID().toString(),
            remoteMessageId = "",
            message = message,
            isUser = true,
            updatedAt = Date(),
            isCompleted = true
        )

        viewModel.inFlightMessages.add(sendMsg)
        // Stores a pair of word count and UTF-8 byte count of the trimmed text. For example, "hi
        // there" gives 2 to 8, and an empty message still gives 1 word, because splitting ""
        // yields one empty piece.
        viewModel.tokenStats[sendMsg.chatId] =
            sendMsg.message.trim().split("\\s+".toRegex()).size to sendMsg.message.trim()
                .toByteArray().size
        // Launched on viewModelScope rather than as a child of the caller, so cancelling the
        // request job does not cancel the history save.
        viewModel.viewModelScope.launch {
            viewModel.translationRepository.saveTranslationHistory(
                sendMsg,
                selectedSourceLanguage.languageCode,
                selectedTargetLanguage.languageCode
            )
        }

        // Chats are kept newest first, so the new message goes to the front.
        val messages = listOf(sendMsg) + viewModel.uiState.value.chats

        //Request for Streaming
        viewModel.requestTranslation(
            message = sendMsg, messages = messages
        )


    }

}
