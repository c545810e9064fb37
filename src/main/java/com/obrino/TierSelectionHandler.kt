/*
 * Marks the given tier as the only selected entry in the paywall state, then logs an analytics
 * event named after its plan.
 */
package com.obrino

import app.paywall.Tier
import app.paywall.TierSelection
import com.obrino.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update

class TierSelectionHandler(private val model: PaywallViewModel) : (Tier) -> Unit {
    override fun invoke(tier: Tier) {
        val updatedTiers = model.state.value.tiers.map { item ->
            TierSelection(
                tier = item.tier,
                isSelected = item.tier == tier
            )
        }
        model.state.update { old ->
            old.copy(tiers = updatedTiers)
        }
        // Only the billing period "P1Y" counts as annual; any other value, such as "P1M", is
        // logged as WeeklyPlan.
        val planType = if (tier.billingPeriod == "P1Y") "AnnualPlan" else "WeeklyPlan"
        model.eventTracker.logEvent("${planType}_Selection", emptyMap())
    }
}
