// Stand-in for the Apphud SDK paywall (com.apphud.sdk.domain.ApphudPaywall).
package com.apphud.sdk.domain

data class ApphudPaywall(
    val identifier: String,
    val name: String,
    val json: Map<String, Any>?,
    val products: List<ApphudProduct>?,
)
