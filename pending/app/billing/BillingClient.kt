package app.billing

import android.app.Activity
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.UiThread

/**
 * Клиент системы выставления счетов.
 */
abstract class BillingClient {
    /**
     * Построитель клиента. Перед созданием проверяет контекст, слушатель обновлений покупок
     * и параметры отложенных покупок.
     */
    @AnyThread
    class Builder(val context: Context?) {

        @Volatile
        var pendingPurchasesEnabled: kotlin.jvm.internal.k? = null

        @Volatile
        var purchasesListener: AwaitingInitTask? = null

        fun build(): com.android.billingclient.api.a_2 {
            // The volatile field is read once, so the null check and the constructor see the same
            // listener even if another thread sets it meanwhile.
            val listener = purchasesListener
            requireNotNull(context) { "Please provide a valid Context." }
            requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
            // Each missing value fails with IllegalArgumentException. pendingPurchasesEnabled only
            // has to be set; its value is not read here.
            requireNotNull(pendingPurchasesEnabled) { "Pending purchases for one-time products must be supported." }
            return if (listener != null) {
                com.android.billingclient.api.a_2(context, listener)
            } else {
                com.android.billingclient.api.a_2(context)
            }
        }
    }

    @AnyThread
    abstract fun startConnection(listener: BillingClientStateListener)

    @AnyThread
    abstract fun endConnection()

    @AnyThread
    abstract fun isReady(): Boolean

    @UiThread
    abstract fun launchBillingFlow(
        activity: Activity,
        params: com.android.billingclient.api.b
    ): com.android.billingclient.api.c_2


    @AnyThread
    abstract fun queryProductDetailsAsync(
        params: com.android.billingclient.api.e_2,
        listener: ScreenshotObserver
    )


    @Deprecated("")
    @AnyThread
    abstract fun queryPurchasesAsync(
        params: com.android.billingclient.api.f_2,
        listener: AdAnalytics
    )


}
