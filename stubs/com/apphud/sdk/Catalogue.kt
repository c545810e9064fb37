// Stand-in for what the store serves through the Apphud SDK: its paywalls, their products and the
// products' Play Billing details (base plans, offers, pricing phases). Plain data, written from
// what the project's callers read: the paywalls tagged "default" and "time-limit", each with the
// app version range and tags ProductTierListCoroutine checks.
package com.apphud.sdk

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct

internal object Catalogue {
    private val weekly = PricingPhase("$4.99", 4_990_000, "USD", "P1W")
    private val yearly = PricingPhase("$39.99", 39_990_000, "USD", "P1Y")
    private val threeFreeDays = PricingPhase("Free", 0, "USD", "P3D")
    private val discountedFirstYear = PricingPhase("$19.99", 19_990_000, "USD", "P1Y")

    /** "default": a weekly plan with a three-day free trial, and a yearly plan. */
    private val default = ApphudPaywall(
        "default", "default", mapOf("tags" to listOf("default"), "minAppVersion" to 0.0, "maxAppVersion" to 0.0),
        listOf(
            ApphudProduct("pro_weekly", "Pro weekly", "default", ProductDetails("pro_weekly", "Pro weekly", listOf(
                SubscriptionOfferDetails("weekly", null, "pro_weekly:weekly", PricingPhases(listOf(weekly))),
                SubscriptionOfferDetails("weekly", "free-trial", "pro_weekly:weekly:free-trial", PricingPhases(listOf(threeFreeDays, weekly))),
            ))),
            ApphudProduct("pro_yearly", "Pro yearly", "default", ProductDetails("pro_yearly", "Pro yearly", listOf(
                SubscriptionOfferDetails("yearly", null, "pro_yearly:yearly", PricingPhases(listOf(yearly))),
            ))),
        ),
    )

    /** "time-limit": the yearly plan with a discounted first year. */
    private val timeLimit = ApphudPaywall(
        "time-limit", "time-limit", mapOf("tags" to listOf("time-limit"), "minAppVersion" to 0.0, "maxAppVersion" to 0.0),
        listOf(
            ApphudProduct("pro_yearly", "Pro yearly", "time-limit", ProductDetails("pro_yearly", "Pro yearly", listOf(
                SubscriptionOfferDetails("yearly", null, "pro_yearly:yearly", PricingPhases(listOf(yearly))),
                SubscriptionOfferDetails("yearly", "time-limit", "pro_yearly:yearly:time-limit", PricingPhases(listOf(discountedFirstYear, yearly))),
            ))),
        ),
    )

    val paywalls: List<ApphudPaywall> = listOf(default, timeLimit)
}
