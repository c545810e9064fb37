/*
 * Logs an UpdateDialogShow analytics event with updateRequired as text, through the consent
 * activity's event tracker.
 */
package app.ui.actions

import analytics.Analytics
import com.obrino.ConsentActivity

fun ConsentActivity.consentUpdateEventCoroutine(updateRequired: Boolean) {
    Analytics.logEvent(
        "updateRequired",
        updateRequired.toString(),
        eventTracker,
        "UpdateDialogShow",
    )
}
