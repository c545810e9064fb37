package app.lorvario

import app.ads.AdController
import com.obrino.screen.menu.fragments.LorvaRioFragment

/**
 * Suspends on the repository call, so adController stays unassigned until it returns.
 */
internal suspend fun LorvaRioFragment.initConfig() {
    // Gọi repository bất đồng bộ
    shouldRefresh = appRepository.isAdsEnableAfterFirstMessage()

    // Khởi tạo adController SAU KHI đã có kết quả từ repository
    adController = AdController(activity, shouldRefresh, this)

}
