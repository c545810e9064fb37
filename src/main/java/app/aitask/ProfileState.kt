/*
 * Immutable screen state holding the task, gathered profiles, interview chats and status flags,
 * starting in the loading state.
 */
package app.aitask

import app.chat.model.Chat
import profile.model.AiTask
import profile.model.TaskPrompt

data class ProfileState(
  val task: AiTask? = null,
  val profiles: List<TaskPrompt> = emptyList(),
  val interview: List<Chat> = emptyList(),
  val isLoading: Boolean = true,
  val isCompleted: Boolean = false,
  val isError: Boolean = false
)
