// Stand-in for the Apphud SDK purchase result (com.apphud.sdk.domain.ApphudPurchaseResult).
package com.apphud.sdk.domain

import com.apphud.sdk.ApphudError

data class ApphudPurchaseResult(
    val subscription: ApphudSubscription?,
    val nonRenewingPurchase: ApphudNonRenewingPurchase?,
    val error: ApphudError?,
)
