/*
 * Describes one offer: its token, numeric type, and optional trial and discounted-price text.
 */
package app.paywall

data class Offer(
    val offerToken: String,
    val offerType: Int,
    val trialPeriod: String = "",
    val discountedPriceFormatted: String = ""
)
