/*
 * Pairs a tier with a flag saying whether it is selected.
 */
package app.paywall

data class TierSelection(val tier: Tier, val isSelected: Boolean)
