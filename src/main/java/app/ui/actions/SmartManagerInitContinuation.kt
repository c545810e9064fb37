/*
 * Awaits the subscription manager's purchase-history check and stores the Boolean result in
 * SmartManager.b.
 */
package app.ui.actions

import com.obrino.ObriNoApplication
import org.smartsdk.SmartManager

suspend fun ObriNoApplication.initSmartManager() {
    SmartManager.b = subscriptionManager.hasPurchaseHistory()
}
