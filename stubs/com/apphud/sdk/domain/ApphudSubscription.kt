// Stand-in for the Apphud SDK subscription (com.apphud.sdk.domain.ApphudSubscription).
package com.apphud.sdk.domain

data class ApphudSubscription(val productId: String, private val active: Boolean) {
    fun isActive(): Boolean = active
}
