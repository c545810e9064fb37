/*
 * Logs the same UpdateDialogShow event as the consent screen, with updateRequired as text, through
 * the splash tracker.
 */
package app.ui.actions

import analytics.Analytics
import com.obrino.SplashActivity

fun SplashActivity.splashUpdateEventCoroutine(updateRequired: Boolean) {
    Analytics.logEvent(
        "updateRequired",
        updateRequired.toString(),
        eventTracker,
        "UpdateDialogShow",
    )
}
