/*
 * Advances the interview by one step. While questions remain queued, each call posts the next one
 * to the interview as a completed, non-user chat. Once the queue is empty, it sends the chat. If
 * no messages remain, it fetches the profile for the current prompt and returned content id and
 * marks completion. If messages remain, it starts another chat round.
 */
package app.aitask

import app.aitasks.FetchProfileForTaskCoroutine
import app.chat.model.Chat
import com.obrino.screen.aitask.ProfileViewModel
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

class LoadNextQuestionCoroutine(
  private val viewModel: ProfileViewModel,
) {
  suspend operator fun invoke() {
    // Take the next queued question; once the queue is empty, finish the interview
    val question = viewModel.selectedItems.removeFirstOrNull()
    // Assigned even when null, so currentQuestion clears once the queue runs out.
    viewModel.currentQuestion = question
    if (question != null) {
      // A random UUID and the current time make each posted question a distinct entry in the
      // interview list.
      val chat = Chat(
        id = UUID.randomUUID().toString(),
        updatedAt = Date(),
        message = question.content,
        remoteMessageId = "",
        isUser = false,
        isCompleted = true
      )
      viewModel.profileState.update {
        it.copy(interview = it.interview + chat)
      }
    } else {
      val contentId = viewModel.sendChat()
      // Pending messages mean another round starts instead of the interview finishing.
      if (viewModel.messages.isEmpty()) {
        val prompt = viewModel.currentPrompt
        // Without a current prompt, nothing is fetched and isCompleted keeps its earlier value.
        if (prompt != null) {
          val task = withContext(Dispatchers.IO) {
            FetchProfileForTaskCoroutine(viewModel.profileRepository, prompt, contentId)
          }
          viewModel.profileState.update {
            it.copy(profiles = it.profiles + listOfNotNull(task), isCompleted = true)
          }
        }
      } else {
        viewModel.startFirstChat()
      }
    }
  }
}
