package billing

import android.content.Context
import com.gpt.myquyou.R

/**
 * The price with its ISO 8601 billing period, e.g. "P1W" and "$4.99" give "$4.99/week" and "P3M"
 * gives "$4.99/3 months". A period that is not one or two digits and a D, W, M or Y unit gives the
 * price alone.
 */
fun Context.setFormattedAllowedAmountToBillingPeriod(billingPeriod: String, price: String): String {
    val match = Regex("P(\\d{1,2})([DWMY])").matchEntire(billingPeriod) ?: return price
    val count = match.groupValues[1].toInt()
    val unit = when (match.groupValues[2]) {
        "D" -> R.plurals.label_billing_period_days
        "W" -> R.plurals.label_billing_period_weeks
        "M" -> R.plurals.label_billing_period_months
        else -> R.plurals.label_billing_period_years
    }
    return getString(R.string.label_price_per_billing_period, price, resources.getQuantityString(unit, count, count))
}
