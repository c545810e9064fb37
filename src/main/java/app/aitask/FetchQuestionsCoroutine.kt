/*
 * Loads a task's question template on the IO dispatcher and replaces the view model's queued
 * questions with it. It then starts showing the first question.
 */
package app.aitask

import androidx.lifecycle.viewModelScope
import app.aitasks.FetchQuestionsCall
import com.obrino.screen.aitask.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FetchQuestionsCoroutine(
  private val viewModel: ProfileViewModel,
  private val taskId: String,
) {
  suspend operator fun invoke(

  ) {
    val template = withContext(Dispatchers.IO) {
      app.aitasks.FetchQuestionsCall(viewModel.profileRepository, taskId)
    }
    viewModel.selectedItems.clear()
    viewModel.selectedItems.addAll(template.questions)
    // Because this is launched in viewModelScope, invoke returns without waiting for the first
    // question to be posted.
    viewModel.viewModelScope.launch {
      LoadNextQuestionCoroutine(viewModel)()
    }
  }
}
