package app.util

import com.google.gson.JsonArray

/**
 * The customer record the customers call answers: its user id and subscriptions, none when unpaid.
 */
data class ApphudCustomer(
    val userId: String,
    val subscriptions: JsonArray,
) {
    val hasSubscription: Boolean get() = subscriptions.size() > 0
}
