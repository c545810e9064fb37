package ads

import android.app.Activity
import app.repository.AppRepository

/**
 * A screen's handle on the interstitial service. The service tells listener when a show has
 * finished, shown or not; session, manager and adHolder are the same service, whose listener the
 * screens clear when they go away.
 */
class AdController(
    val activity: Activity?,
    val showBanner: Boolean,
    listener: AdEventListener?,
) {
    val session = InterstitialAdService(activity!!.applicationContext, listener)

    val manager: InterstitialAdService get() = session

    val adHolder: InterstitialAdService get() = session

    /**
     * Without a listener of its own; the screen sets adHolder.listener.
     */
    constructor(activity: Activity, appRepository: AppRepository) : this(activity, false, null)

    /** Preloads the configured interstitials. */
    fun loadInterstitial() = session.loadAds()

    /** Preloads when the screen is set up. */
    suspend fun init() = loadInterstitial()

    /** Preloads the next interstitial, as the screens do on resume. */
    fun show() = loadInterstitial()

    /**
     * Shows an interstitial for feature, opened from featureSource at placement, waiting up to
     * delay ms for one to load (0: only an ad already loaded).
     */
    fun showInterstitial(feature: String?, featureSource: String?, placement: String?, delay: Int) {
        session.show(activity, feature, featureSource, placement, delay)
    }

    /** Shows an interstitial for the last feature, source and placement. */
    suspend fun showAd() = showInterstitial(session.feature, session.featureSource, session.placement, 0)
}
