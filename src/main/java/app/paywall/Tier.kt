/*
 * Models one subscription tier with its price text and offers, plus lookups for offers of type 1
 * or 2.
 */
package app.paywall

data class Tier(
    val id: String,
    val productId: String,
    val priceCurrencyCode: String,
    val priceFormatted: String,
    val billingPeriod: String,
    val isPopular: Boolean,
    val discountPercentage: Int,
    val offers: List<Offer>
) {
    /**
     * find returns the first offer of the matching type, so later offers of the same type are
     * ignored; it returns null when there is none.
     */
    fun findOfferOfType2() = offers.find { it.offerType == 2 }
    fun findOfferOfType1() = offers.find { it.offerType == 1 }

    fun hasOfferOfType2() = findOfferOfType2() != null
    fun hasOfferOfType1() = findOfferOfType1() != null

    // Type 1 is the free-trial offer (a first phase priced 0).
    val tierId: String get() = productId
    fun hasFreeTrial() = hasOfferOfType1()
    fun findTrialOffer() = findOfferOfType1()
}
