/*
 * Immutable snapshot of the paywall screen; the shown handlers change it only through copy, so
 * fields they don't name keep their values.
 */
package app.paywall

data class PaywallState(
    val benefits: List<Benefit> = emptyList(),
    val tiers: List<TierSelection> = emptyList(),
    val message: String = "", // General or error message
    val isLoading: Boolean = false,
    val isPurchaseSuccess: Boolean = false,
    val autoScrollIsRunning: Boolean = false,
)
