/*
 * Opens the special offer screen if a "time-limit" product tier has a matching offer, and
 * otherwise shows the paywall.
 */
package app.ui.actions

import android.content.Intent
import com.obrino.MenuActivity
import com.obrino.SpecialOfferActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkSpecialOffer(activity: MenuActivity) {
    // The list is fetched on the IO dispatcher, and only the first item whose tier passes
    // hasOfferOfType2 is kept; an empty list gives null.
    val proActionItem = withContext(Dispatchers.IO) {
        activity.subscriptionManager.getProductTierList("time-limit")
    }.firstOrNull { it.tier.hasOfferOfType2() }
    if (proActionItem != null) {
        activity.eventTracker.logEvent("SpecialOffer_Open", emptyMap())
        activity.startActivity(
            Intent(
                activity,
                SpecialOfferActivity::class.java
            )
        )
    } else {
        // With no match, the paywall gets SplashScreen for both string arguments.
        activity.subscriptionManager.showPaywall(
            activity,
            "SplashScreen",
            false,
            "SplashScreen"
        )
    }
}
