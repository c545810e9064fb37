/*
 * Marks benefit auto-scroll as running, then renders the paywall's benefits.
 */
package app.ui.actions

import com.obrino.PaywallActivity

suspend fun PaywallBenefitsCoroutine(activity: PaywallActivity) {
   activity.viewModel.setAutoScrollRunning(true)
   activity.renderBenefits()
}
