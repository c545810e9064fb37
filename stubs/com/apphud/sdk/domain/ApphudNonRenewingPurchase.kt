// Stand-in for the Apphud SDK one-time purchase (com.apphud.sdk.domain.ApphudNonRenewingPurchase).
package com.apphud.sdk.domain

data class ApphudNonRenewingPurchase(val productId: String, val purchasedAt: Long)
