package app.chat.coroutines

import dorrefen.repository.SaveChatsCoroutine
import aifriends.saveLorvaRioChats
import app.chat.SaveChats
import app.chat.model.Chat
import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the given chats to the repository that matches the current chat kind,
 * or does nothing when there is no current room.
 */
internal class SaveChatsLambda(
    private val viewModel: ChatViewModel,
    private val chats: List<Chat>,
) {
    internal suspend operator fun invoke() {
        // fromDorreFen takes priority over fromLorvaRio, so when both are true the chats go to
        // the dorrefen repository.
        if (!viewModel.fromLorvaRio && !viewModel.fromDorreFen) {
            // Each branch returns without saving when there is no current room.
            val room = viewModel.currentRoom ?: return
            withContext(Dispatchers.IO) { app.chat.SaveChats(viewModel.chatRepository, chats, room).run() }
        } else if (viewModel.fromDorreFen) {
            val room = viewModel.currentRoom ?: return
            withContext(Dispatchers.IO) {
                dorrefen.repository.SaveChatsCoroutine(
                    viewModel.dorreFenRepository, chats,
                    room
                )()
            }
        } else {
            // Reached only when fromLorvaRio is true and fromDorreFen is false, and the chats
            // are stored by room id.
            val room = viewModel.currentRoom ?: return
            withContext(Dispatchers.IO) {
                viewModel.aiFriendsRepository.saveLorvaRioChats(
                    room.roomId,
                    chats
                )
            }
        }
    }
}
