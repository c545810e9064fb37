package com.obrino

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/**
 * The paywall, the special offer, the free-trial banners and the settings with their language
 * screens, reached from the app's start; the store stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallSettingsTest {
    /** A store product with its base plan and one offer: a free trial, or a discounted first period. */
    private fun product(id: String, period: String, trial: Boolean) = ApphudProduct(id, id, "default", ProductDetails(id, id, listOf(
        SubscriptionOfferDetails("base-$id", null, "base-token-$id", PricingPhases(listOf(PricingPhase("$9.99", 9_990_000, "USD", period)))),
        SubscriptionOfferDetails("base-$id", "offer-$id", "offer-token-$id", PricingPhases(listOf(
            if (trial) PricingPhase("Free", 0, "USD", "P3D") else PricingPhase("$4.99", 4_990_000, "USD", period)))))))

    private fun paywall(tag: String, vararg products: ApphudProduct) =
        ApphudPaywall(tag, tag, mapOf("tags" to listOf(tag), "minAppVersion" to 0.0, "maxAppVersion" to 0.0), products.toList())

    private fun withProducts() {
        Apphud.paywallsForTests = listOf(
            paywall("default", product("weekly", "P1W", true), product("yearly", "P1Y", false)),
            paywall("time-limit", product("offer", "P1Y", false)))
    }

    @After
    fun unpaid() {
        Apphud.paywallsForTests = null
        Apphud.paidForTests = false
    }

    /** From the launcher through consent and onboarding to the first paywall. */
    private fun firstPaywall(): Host {
        val host = Host().launch().pass(1000)
        host.tap("startButton").pass(2000)
        repeat(3) { host.tap("nextButton") }
        host.pass(2000)
        assertTrue(host.current is PaywallActivity)
        return host
    }

    private fun menu(): Host = firstPaywall().tap("backButton").pass(500).also { assertTrue(it.current is MenuActivity) }

    /**
     * The menu as the splash screen hands it on at the next launch, with the time-limited offer to
     * show. (The splash screen starts the menu from work that outlives its finish() by a few store
     * reads and a write, which the host's short grace for finished screens does not always wait for.)
     */
    private fun offer(): Host {
        val host = menu()
        host.start(Intent(host.app, MenuActivity::class.java).putExtra("showSpecialOffer", true)).pass(2000)
        assertTrue(host.stack.map { it.get().javaClass.simpleName }.toString(), host.current is SpecialOfferActivity)
        return host
    }

    private fun Host.text(id: String) = (find(id) as TextView).text.toString()

    /** The list row that holds the shown text. */
    private fun Host.row(text: String): View {
        var v: View = find(text)
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun paywallShowsTiersBuyFailsRestoreFindsNothingAndCloseReturnsToMenu() {
        withProducts()
        val host = firstPaywall()
        val tiers = host.find("tierListView") as RecyclerView
        assertEquals(2, tiers.adapter!!.itemCount)
        assertTrue(host.find("benefitListView").isShown)
        assertEquals("Try for free", host.text("purchaseButtonTitle"))

        host.tap("purchaseButton").pass(1000)
        assertEquals("Billing is not available in this build", ShadowToast.getTextOfLatestToast())
        assertTrue(host.current is PaywallActivity)
        assertFalse(Apphud.hasActiveSubscription())

        host.tap("tv_restore_purchase").pass(1000)
        assertEquals("No active subscription found", ShadowToast.getTextOfLatestToast())

        host.tap("backButton").pass(500)
        assertTrue(host.current is MenuActivity)
        host.tap("btnSubscription").pass(1000)
        assertTrue(host.current is PaywallActivity)
    }

    /** Rules: one tier selected at a time, the button follows its offer; no products, no tiers. */
    @Test
    fun pickingATierSelectsOnlyItAndEmptyPaywallOffersReload() {
        withProducts()
        val host = firstPaywall()
        host.tap("Billed yearly").pass(500)
        val radios = (host.find("tierListView") as RecyclerView).let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(com.gpt.myquyou.R.id.radioButton).isChecked }
        }
        assertEquals(listOf(false, true), radios)
        assertEquals("Continue", host.text("purchaseButtonTitle"))

        Apphud.paywallsForTests = null
        host.tap("backButton").pass(500).tap("btnSubscription").pass(1000)
        assertTrue(host.find("empty_state_layout").isShown)
        assertFalse(host.find("purchaseButton").isEnabled)
        withProducts()
        host.tap("reloadButton").pass(1000)
        assertTrue(host.find("tierListView").isShown)
    }

    @Test
    fun specialOfferFromTheMenuCountsDownBuysRestoresAndCloses() {
        withProducts()
        val host = offer()
        assertEquals("$4.99", host.text("newPriceText"))
        val before = host.text("minutesText") + host.text("secondsText")
        host.pass(2000)
        assertTrue(before > host.text("minutesText") + host.text("secondsText"))

        host.tap("purchaseButton").pass(1000)
        assertEquals("Billing is not available in this build", ShadowToast.getTextOfLatestToast())
        host.tap("tv_restore_purchase").pass(1000)
        assertEquals("No active subscription found", ShadowToast.getTextOfLatestToast())
        host.tap("backButton").pass(500)
        assertTrue(host.current is MenuActivity)
    }

    /** Rule: when the timer runs out the offer closes to the menu. */
    @Test
    fun specialOfferClosesWhenTheTimerEnds() {
        withProducts()
        val host = offer().pass(1500)
        assertEquals("01", host.text("minutesText"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        host.settle().pass(500)
        assertTrue(host.current.javaClass.simpleName, host.current is MenuActivity)
    }

    @Test
    fun freeTrialBannersBuyTheTrialOffer() {
        withProducts()
        val host = menu()
        host.tap("subscriptionBanner").pass(1000)
        assertFalse(Apphud.hasActiveSubscription())
        host.tap("btnSetting").pass(1000)
        assertTrue(host.find("bannerSubscription").isShown)
        Apphud.paidForTests = true
        host.tap("bannerSubscription").pass(1000)
        assertTrue(host.current.javaClass.simpleName, host.current is MenuActivity)
    }

    @Test
    fun settingsLinksRestoreAndLanguages() {
        val host = menu().tap("btnSetting").pass(1000)
        assertTrue(host.current is SettingActivity)
        host.tap("btn_privacy_policy").tap("btn_term_of_use").tap("btn_rate_us")
        assertEquals(listOf("https://example.com/privacy", "https://example.com/terms", "market://details?id=com.gpt.myquyou")
            .map { "android.intent.action.VIEW $it" }, host.opened)
        assertTrue(host.current is SettingActivity)

        host.tap("btn_restore_purchase").pass(1000)
        assertEquals("No purchase to restore was found", host.text("tv_description"))
        host.tap("btn_ok").pass(500)
        assertTrue(host.current is SettingActivity)

        host.tap("btn_display_language").pass(1000)
        host.tap("French").pass(500)
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(host.current is SettingActivity)

        host.tap("btn_voice_language").pass(1000)
        host.tap("German").pass(1000)
        if (host.current !is SettingActivity) host.back()
        host.tap("btn_voice_language").pass(1000)
        assertTrue(host.row("German").findViewById<View>(com.gpt.myquyou.R.id.iv_checklist).isShown)
    }

    companion object {
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            System.setProperty("myquyou.server", server!!.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("myquyou.server")
            server?.stop()
        }
    }
}
