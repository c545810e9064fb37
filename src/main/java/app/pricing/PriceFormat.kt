package app.pricing

import android.content.Context
import billing.setFormattedAllowedAmountToBillingPeriod

/**
 * The price shown on a tier row: the formatted price per billing period.
 */
fun Context.formatPrice(billingPeriod: String, price: String): String =
    setFormattedAllowedAmountToBillingPeriod(billingPeriod, price)
