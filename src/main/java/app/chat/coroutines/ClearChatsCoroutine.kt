/*
 * Clears the in-memory messages and token counts, deletes the room's stored chats, then empties
 * the screen's chats and typing flag.
 */
package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.clearChats() {
    with(this) {
        messages.clear()

        // Clear message token counts
        messageTokenCounts.clear()

        // Get room id of the current room
        val roomId = currentRoom?.roomId ?: ""

        // The caller suspends until the IO delete ends, so the UI is cleared only after it.
        withContext(Dispatchers.IO) {
            DeleteChatsCoroutine(chatRepository, roomId)
        }

        uiState.update { currentState ->
            currentState.copy(
                isTyping = false,
                chats = emptyList() // Clean chats
            )
        }
    }
}
