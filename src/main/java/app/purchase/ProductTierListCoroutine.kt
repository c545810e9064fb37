/*
 * Scans Apphud paywalls once and returns the tier list built from the first paywall that passes
 * three checks: its version range admits this build, its tags include the given tag, and all its
 * products have resolved details. It also replaces manager.products with that paywall's products.
 * If no paywall yields a non-empty list, it returns an empty list.
 */
package app.purchase

import app.paywall.TierSelection
import com.apphud.sdk.Apphud

class ProductTierListCoroutine(private val manager: SubscriptionManager, private val tag: String) {
    suspend operator fun invoke(): ArrayList<TierSelection> {
        val products = ArrayList<TierSelection>()
        while (true) {
            for (paywall in Apphud.paywalls()) {
                val json = paywall.json
                // Both keys are required, and a value that is not a Double counts as 0.0. A max of
                // 0.0 means no upper bound, so min 40.0 with max 0.0 passes, while min 50.0 fails.
                val isVerDataValid = if (!json.isNullOrEmpty() && json.containsKey("minAppVersion") && json.containsKey("maxAppVersion")) {
                    val minVersion = json["minAppVersion"] as? Double ?: 0.0
                    val maxVersion = json["maxAppVersion"] as? Double ?: 0.0
                    // version of this build, checked against the paywall's app version range
                    val currentVersion = 49.0
                    currentVersion >= minVersion && (maxVersion == 0.0 || currentVersion <= maxVersion)
                } else {
                    false
                }

                if (isVerDataValid) {
                    val jsonTags = paywall.json.takeIf { !it.isNullOrEmpty() }?.get("tags") as? List<*>
                    if (jsonTags?.filterIsInstance<String>()?.contains(tag) == true) {
                        val prodPw = paywall.products
                        // A paywall with any product lacking ProductDetails is skipped entirely.
                        if (!prodPw.isNullOrEmpty() && prodPw?.all { productDetails -> productDetails.productDetails != null } == true) {
                            products.clear()
                            products.addAll(manager.buildProductList(paywall?.json, prodPw ?: emptyList()))
                            manager.products.clear()
                            manager.products.addAll(prodPw ?: emptyList())
                            // If the built list is empty, the scan continues, but manager.products
                            // keeps this paywall's products unless a later match replaces them.
                            if (products.isNotEmpty()) {
                                return products
                            }
                        }
                    }
                }
            }
            return products
        }
    }
}
