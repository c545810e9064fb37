// Stand-in for the Apphud SDK product (com.apphud.sdk.domain.ApphudProduct).
package com.apphud.sdk.domain

import com.android.billingclient.api.ProductDetails

data class ApphudProduct(
    val productId: String,
    val name: String?,
    val paywallIdentifier: String?,
    var productDetails: ProductDetails?,
)
