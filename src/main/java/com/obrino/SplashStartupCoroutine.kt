package com.obrino

suspend fun SplashStartupCoroutine(activity: SplashActivity) {
    // Subscribers go to the main screen without isShowingAd being set.
    if (activity.settingsStore.checkSubscription()) {
        activity.navigateToMain()
        return
    }

    activity.isShowingAd = true
    val enableAds = activity.appRepository.isAdsEnableAfterFirstMessage()
    if (enableAds) {
        // Fails if the A/B values have not been initialized yet
        activity.abValues
        // The ad's end, shown or not, reaches onAdEvent, which moves on.
        activity.adHelperLazy.showAd()
        return
    }
    activity.navigateToMain()
}
