/*
 * Turns a TaskPrompt draft into a non-user Chat entry and hands it, together with the current chat
 * list and the model name, to ChatViewModel.streamReply.
 */
package app.chat.coroutines

import app.chat.model.Chat
import com.obrino.screen.chat.ChatViewModel
import profile.model.TaskPrompt
import java.util.Date
import java.util.UUID

class SendTaskPromptCoroutine(
    private val draft: TaskPrompt,
    private val viewModel: ChatViewModel
) {

    suspend operator fun invoke() {
        val prompt = draft
        val uuid = UUID.randomUUID().toString()
        val now = Date()
        // The entry gets a fresh random id, an empty remoteMessageId, isCompleted set to false and
        // the current time; copy then puts the draft's prompt text into message.
        val newPrompt = Chat(
            id = uuid,
            message = "",
            remoteMessageId = "",
            isUser = false,
            updatedAt = now,
            isCompleted = false
        ).copy(
                message = prompt.prompt
            )
        val model = viewModel.modelName
        val updatedList = viewModel.uiState.value.chats

        ChatViewModel.streamReply(
            viewModel, newPrompt,
            updatedList,
            model
        )
    }
}
