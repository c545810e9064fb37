/*
 * Logs a first-message analytics event only when the repository reports first-time use, then
 * records that use. Both repository calls run on the IO dispatcher so storage access stays off the
 * caller's thread.
 */
package app.aitask

import app.aitasks.IsFirstTimeUsingBlock
import app.aitasks.SetFirstTimeUsingBlock
import analytics.Analytics
import com.obrino.screen.aitask.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendEventCoroutine(
  private val viewModel: ProfileViewModel
) {
  suspend operator fun invoke() {
    if (withContext(Dispatchers.IO) {
        IsFirstTimeUsingBlock(viewModel.profileRepository)()
      }) {
      // The event carries the view model's analytics value alongside the feature and message
      // labels.
      Analytics.logEvent("feature", "ai_tasks", viewModel.analytics, "Chat_First_Message")
      withContext(Dispatchers.IO) {
        SetFirstTimeUsingBlock(viewModel.profileRepository)()
      }
    }
  }
}
