/*
 * Sets up the task screen. It records the task with loading on, runs the supplied profile fetch,
 * then looks up a chat room for this task and content on the IO dispatcher. With no room, it
 * queues the content ids from saved state and starts the first chat. Otherwise, it appends the
 * profile found for that room's profileId and marks the screen loaded and completed.
 */
package app.aitask

import app.aitasks.FetchProfileForTaskCoroutine
import app.aitasks.GetProfileChatRoomCoroutine
import com.obrino.screen.aitask.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

class InitializeCoroutine(
  private val viewModel: ProfileViewModel,
  private val taskId: String,
  private val fetchProfile: suspend () -> Unit,
  private val contentId: String,
) {
  suspend operator fun invoke() {
    val task = viewModel.profileRepository.findTaskById(taskId)
    viewModel.profileState.update {
      it.copy(task = task, isLoading = true)
    }
    fetchProfile()
    val chat = withContext(Dispatchers.IO) {
      GetProfileChatRoomCoroutine(viewModel.profileRepository, taskId, contentId)
    }
    if (chat == null) {
      // A missing saved-state entry gives an empty array, so nothing is queued and startFirstChat
      // runs with no messages.
      viewModel.messages.addAll(viewModel.savedStateHandle.get<Array<String>>("aiTaskContentIds") ?: emptyArray())
      viewModel.startFirstChat()
    } else {
      val task = withContext(Dispatchers.IO) {
        FetchProfileForTaskCoroutine(viewModel.profileRepository, taskId, chat.profileId)
      }
      viewModel.profileState.update {
        it.copy(profiles = it.profiles + listOfNotNull(task), isLoading = false, isCompleted = true)
      }
    }
  }
}
