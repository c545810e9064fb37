/*
 * Sets skipResumeAd from the repository first, because the new AdController receives that value.
 */
package app.lorvario

import ads.AdController
import com.obrino.screen.menu.fragments.IdeaFragment

/**
 * 初始化配置数据
 */
suspend fun IdeaFragment.initConfigCoroutine() {
    skipResumeAd = appRepository.isAdsEnableAfterFirstMessage()
    adService = AdController(activity, skipResumeAd, this)
}
