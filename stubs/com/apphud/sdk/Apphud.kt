// Stand-in for the Apphud SDK (com.apphud.sdk.Apphud), written from the project's callers.
// It stands in for the store and answers unpaid: no active subscription, and a purchase or a
// restore ends without one. Only test code may make it paid, through paidForTests.
package com.apphud.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.apphud.sdk.domain.ApphudNonRenewingPurchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudSubscription
import java.util.UUID

object Apphud {
    private const val PREFS = "apphud_stand_in"
    private const val KEY_USER_ID = "user_id"

    private var context: Context? = null
    private var listener: ApphudListener? = null
    private var userId: String? = null
    private val main = Handler(Looper.getMainLooper())

    /** For tests only: no app code sets it. When true, the stand-in reports an active subscription. */
    @VisibleForTesting
    @JvmStatic
    var paidForTests = false

    /** For tests only: replaces the store's catalogue (Catalogue) that paywalls() returns. */
    @VisibleForTesting
    @JvmStatic
    var paywallsForTests: List<ApphudPaywall>? = null

    fun setListener(apphudListener: ApphudListener) {
        listener = apphudListener
    }

    fun start(context: Context, apiKey: String) {
        this.context = context.applicationContext ?: context
        userId()
        val l = listener ?: return
        main.post {
            l.userDidLoad()
            val all = paywalls()
            val details = all.flatMap { it.products ?: emptyList() }.mapNotNull { it.productDetails }
            if (details.isNotEmpty()) {
                l.apphudFetchProductDetails(details)
            }
            l.paywallsDidFullyLoad(all)
        }
    }

    /** No identifiers are collected: nothing leaves the process. */
    fun collectDeviceIdentifiers() {
    }

    /** A stable id for the install: generated once and kept in SharedPreferences. */
    @Synchronized
    fun userId(): String {
        userId?.let { return it }
        val prefs = prefs()
        val id = prefs?.getString(KEY_USER_ID, null) ?: UUID.randomUUID().toString().also {
            prefs?.edit()?.putString(KEY_USER_ID, it)?.apply()
        }
        userId = id
        return id
    }

    fun paywalls(): List<ApphudPaywall> = paywallsForTests ?: Catalogue.paywalls

    fun hasActiveSubscription(): Boolean = paidForTests

    fun hasPremiumAccess(): Boolean = paidForTests

    fun subscription(): ApphudSubscription? = subscriptions().firstOrNull()

    fun subscriptions(): List<ApphudSubscription> =
        if (paidForTests) listOf(ApphudSubscription("test", true)) else emptyList()

    fun purchase(
        activity: Activity,
        apphudProduct: ApphudProduct,
        offerIdToken: String? = null,
        block: ((ApphudPurchaseResult) -> Unit)?,
    ) = purchase(activity, apphudProduct.productId, offerIdToken, block)

    /** There is no store: the purchase ends at once, with an error unless a test made it paid. */
    fun purchase(
        activity: Activity,
        productId: String,
        offerIdToken: String? = null,
        block: ((ApphudPurchaseResult) -> Unit)?,
    ) {
        val result = if (paidForTests) {
            ApphudPurchaseResult(ApphudSubscription(productId, true), null, null)
        } else {
            ApphudPurchaseResult(null, null, ApphudError("Billing is not available in this build"))
        }
        main.post { block?.invoke(result) }
    }

    /** Finds nothing to restore, unless a test made it paid. */
    fun restorePurchases(
        callback: (subscriptions: List<ApphudSubscription>?, purchases: List<ApphudNonRenewingPurchase>?, error: ApphudError?) -> Unit,
    ) {
        val subscriptions = subscriptions()
        main.post { callback(subscriptions, emptyList(), null) }
    }

    private fun prefs() = (context ?: currentApplication())?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun currentApplication(): Application? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    } catch (e: Exception) {
        null
    }
}
