package com.obrino

import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.chat.coroutines.SendMessageRatingCoroutine
import app.chat.coroutines.UpdateTtsFirstUseCoroutine
import app.chat.coroutines.ttsFirstUseCoroutine
import com.gpt.myquyou.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Speak or pause a message: the row at position is read aloud with the position as utterance id,
 * which SpeechProgressListener matches against selectedMessageIndex. A second tap on the row
 * that is speaking stops it.
 */
class MessageSpeakCallback(private val activity: ChatActivity) : (String, Int) -> Unit {
    override fun invoke(chatId: String, position: Int) {
        val item = activity.chatAdapter.currentList.getOrNull(position) ?: return
        if (activity.textToSpeech.isSpeaking && activity.selectedMessageIndex == position) {
            activity.textToSpeech.stop()
            activity.setSpeakingState(false)
            return
        }
        activity.eventTracker.logEvent("Chat_Speak", mapOf("user" to item.chat.isUser.toString()))
        // TTS_FirstUse is logged, and the flag cleared, only on the first reading ever.
        val viewModel = activity.chatViewModel
        viewModel.viewModelScope.launch {
            if (viewModel.ttsFirstUseCoroutine()) {
                activity.eventTracker.logEvent("TTS_FirstUse", emptyMap())
                UpdateTtsFirstUseCoroutine(viewModel)()
            }
        }
        activity.selectedMessageIndex = position
        activity.textToSpeech.speak(item.chat.message, TextToSpeech.QUEUE_FLUSH, null, position.toString())
    }
}

/**
 * Like (true) or dislike (false) a message: the rating goes to the backend under the id the
 * backend gave the reply, or the chat id while it has none.
 */
class MessageRatingCallback(private val activity: ChatActivity) : (String, Boolean) -> Unit {
    override fun invoke(chatId: String, liked: Boolean) {
        val viewModel = activity.chatViewModel
        val chat = viewModel.uiStateFlow.value.chats.firstOrNull { it.chatId == chatId }
        val messageId = chat?.remoteMessageId?.ifEmpty { null } ?: chatId
        activity.eventTracker.logEvent(if (liked) "Chat_Like" else "Chat_Dislike", emptyMap())
        viewModel.viewModelScope.launch { SendMessageRatingCoroutine(viewModel, messageId, liked)() }
        Toast.makeText(activity, if (liked) R.string.label_like_chat else R.string.label_dislike_chat, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Stop: cancels the reply being streamed; the text received so far stays on screen.
 */
class FooterStopCallback(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.eventTracker.logEvent("Chat_ResponseAbort", emptyMap())
        activity.chatViewModel.sendJob?.cancel()
        activity.chatViewModel.uiState.update { it.copy(isTyping = false) }
    }
}

/**
 * Regenerate: sends the last user message again.
 */
class FooterRegenerateCallback(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.eventTracker.logEvent("Chat_ResponseRegenerate", emptyMap())
        activity.processSendAction("chat_retry")
    }
}
