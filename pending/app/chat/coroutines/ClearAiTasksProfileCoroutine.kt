package app.chat.coroutines

import com.obrino.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatViewModel.clearAiTasksProfile(roomId: String) {
    with(this) {
        // Tags are saved for the current room, which may differ from roomId. With no room, the
        // list is empty.
        val listRoomId = currentRoom?.roomId?.let{listOf(it)} ?: emptyList<String>()
        withContext(Dispatchers.IO) {
            SaveChatTagsCoroutine(chatRepository, listRoomId)
        }
        withContext(Dispatchers.IO) {
            DeleteProfileCoroutine(profileRepository, roomId)
        }
    }

}
