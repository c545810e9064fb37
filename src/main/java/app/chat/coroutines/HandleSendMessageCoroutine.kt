/*
 * Sets the typing flag and clears any server error, and puts a new blank Chat with a fresh random
 * id at the front of the list.
 */
package app.chat.coroutines

import app.chat.model.Chat
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

suspend fun ChatViewModel.handleSendMessageCoroutine() {
    uiState.update { currentState ->
        // Add message to list
        val id = UUID.randomUUID().toString()
        val date = Date()
        // Because the new entry is prepended, newer entries sit before older chats.
        currentState.copy(
            isTyping = true,
            chats = listOf(
                Chat(
                    id, "", "", false, date, false
            )
            ) + currentState.chats,
            serverError = false
        )
    }
}
