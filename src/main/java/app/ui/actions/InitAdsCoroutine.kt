/*
 * Decides whether the banner is shown from the repository setting for ads after the first message,
 * then builds the fragment's ad controller.
 */
package app.ui.actions

import app.ads.AdController
import com.obrino.AiTasksFragment

suspend fun AiTasksFragment.initAds() {
    showBanner = appRepository.isAdsEnableAfterFirstMessage()
    // showBanner is assigned first because the controller is built with its value.
    adController = AdController(activity, showBanner, this@initAds)
}
