// Stand-in for the Apphud SDK listener (com.apphud.sdk.ApphudListener): the members the project's
// ApphudEventListener implements.
package com.apphud.sdk

import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.domain.ApphudPaywall

interface ApphudListener {
    fun apphudFetchProductDetails(details: List<ProductDetails>)
    fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>)
    fun apphudDidChangeUserID(userId: String)
    fun userDidLoad()
}
