/*
 * Immutable settings state that is replaced by a copy on each update; freeTrialTier stays null
 * until fetchTiers finds a match.
 */
package app.settings

import app.paywall.TierSelection

data class SettingsState(
    val isPaidVersion: Boolean = false,
    val isLoading: Boolean = false,
    val freeTrialTier: TierSelection? =null,
    val isPurchaseSuccess: Boolean = false,
    val restorePurchaseSuccessMessage: String = "",
    val restorePurchaseErrorMessage: String = "",
)
