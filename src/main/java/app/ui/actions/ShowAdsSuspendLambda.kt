/*
 * Shows an interstitial for the task if ads are enabled after the first message, and otherwise
 * opens the task directly; a null adController skips the interstitial.
 */
package app.ui.actions

import com.obrino.AiTasksFragment
import profile.model.AiTask

suspend fun showAds(fragment: AiTasksFragment, ad: AiTask) {
    if (fragment.appRepository.isAdsEnableAfterFirstMessage()) {
        fragment.adController?.showInterstitial(ad.name, "home", "AITasks_Interstitial", 0)
    } else {
        fragment.openTask(ad)
    }
}
