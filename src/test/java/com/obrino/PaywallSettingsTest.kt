package com.obrino

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.apphud.sdk.Apphud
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
    @After
    fun unpaid() {
        Apphud.paywallsForTests = null
        Apphud.paidForTests = false
    }

    /** From the launcher through consent and onboarding to the first paywall. */
    private fun firstPaywall(): Host {
        val host = Host().launch().pass(1000)
        host.tap("startButton").pass(2000)
        // The three taps step through the onboarding pages with no wait between them, then one
        // longer pass lets the paywall open.
        repeat(3) { host.tap("nextButton") }
        host.pass(2000)
        assertTrue(host.current is PaywallActivity)
        return host
    }

    /**
     * Closing the first paywall with backButton lands on the menu, where every later flow starts.
     */
    private fun menu(): Host = firstPaywall().tap("backButton").pass(500).also { assertTrue(it.current is MenuActivity) }

    /**
     * The menu as the splash screen hands it on at the next launch, with the time-limited offer to
     * show. (The splash screen starts the menu from work that outlives its finish() by a few store
     * reads and a write, which the host's short grace for finished screens does not always wait for.)
     */
    private fun offer(): Host {
        val host = menu()
        // Starts the menu again with showSpecialOffer set, as the splash screen would, and expects
        // the offer to open on top of it.
        host.start(Intent(host.app, MenuActivity::class.java).putExtra("showSpecialOffer", true)).pass(2000)
        // On failure the message lists the screen stack by class name.
        assertTrue(host.stack.map { it.get().javaClass.simpleName }.toString(), host.current is SpecialOfferActivity)
        return host
    }

    private fun Host.text(id: String) = (find(id) as TextView).text.toString()

    /** The list row that holds the shown text. */
    private fun Host.row(text: String): View {
        var v: View = find(text)
        // Climbs parents until the one held directly by the RecyclerView; if the text sits outside
        // any list, the climb ends in a cast failure.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun paywallShowsTiersBuyFailsRestoreFindsNothingAndCloseReturnsToMenu() {
        val host = firstPaywall()
        val tiers = host.find("tierListView") as RecyclerView
        assertEquals(2, tiers.adapter!!.itemCount)
        assertTrue(host.find("benefitListView").isShown)
        assertEquals("Try for free", host.text("purchaseButtonTitle"))

        host.tap("purchaseButton").pass(1000)
        // Buying fails in this build with a toast, leaves the paywall open and the subscription
        // inactive.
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
        val host = firstPaywall()
        // Selecting the yearly tier must clear the other: radios read in row order give [false,
        // true], and the button title changes with the tier's offer.
        host.tap("Billed yearly").pass(500)
        val radios = (host.find("tierListView") as RecyclerView).let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(com.gpt.myquyou.R.id.radioButton).isChecked }
        }
        assertEquals(listOf(false, true), radios)
        assertEquals("Continue", host.text("purchaseButtonTitle"))

        // An empty paywall list shows the empty state and disables purchase; putting null back and
        // tapping reload shows the tiers again.
        Apphud.paywallsForTests = emptyList()
        host.tap("backButton").pass(500).tap("btnSubscription").pass(1000)
        assertTrue(host.find("empty_state_layout").isShown)
        assertFalse(host.find("purchaseButton").isEnabled)
        Apphud.paywallsForTests = null
        host.tap("reloadButton").pass(1000)
        assertTrue(host.find("tierListView").isShown)
    }

    @Test
    fun specialOfferFromTheMenuCountsDownBuysRestoresAndCloses() {
        val host = offer()
        assertEquals("$19.99", host.text("newPriceText"))
        // Minutes and seconds are joined as text, e.g. "01" + "59" = "0159"; with two-digit fields
        // the string order matches the time order, so after two seconds the joined value must be
        // smaller.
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
        // Minutes still read "01" after 1.5 s, so between one and two minutes remain; idling the
        // main looper 121 s more takes the timer past zero.
        val host = offer().pass(1500)
        assertEquals("01", host.text("minutesText"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        host.settle().pass(500)
        assertTrue(host.current.javaClass.simpleName, host.current is MenuActivity)
    }

    @Test
    fun freeTrialBannersBuyTheTrialOffer() {
        val host = menu()
        // Unpaid, the menu banner's trial purchase fails and the subscription stays inactive.
        host.tap("subscriptionBanner").pass(1000)
        assertFalse(Apphud.hasActiveSubscription())
        host.tap("btnSetting").pass(1000)
        assertTrue(host.find("bannerSubscription").isShown)
        // Once paid, tapping the settings banner must end back on the menu.
        Apphud.paidForTests = true
        host.tap("bannerSubscription").pass(1000)
        assertTrue(host.current.javaClass.simpleName, host.current is MenuActivity)
    }

    @Test
    fun settingsLinksRestoreAndLanguages() {
        val host = menu().tap("btnSetting").pass(1000)
        assertTrue(host.current is SettingActivity)
        // The three link buttons are tapped without waiting; each is expected in opened as the
        // VIEW action followed by its address, with settings still in front.
        host.tap("btn_privacy_policy").tap("btn_term_of_use").tap("btn_rate_us")
        assertEquals(listOf("https://example.com/privacy", "https://example.com/terms", "market://details?id=com.gpt.myquyou")
            .map { "android.intent.action.VIEW $it" }, host.opened)
        assertTrue(host.current is SettingActivity)

        host.tap("btn_restore_purchase").pass(1000)
        // A restore that finds nothing shows this text in a dialog, which btn_ok dismisses.
        assertEquals("No purchase to restore was found", host.text("tv_description"))
        host.tap("btn_ok").pass(500)
        assertTrue(host.current is SettingActivity)

        host.tap("btn_display_language").pass(1000)
        host.tap("French").pass(500)
        // Picking French must set the app-wide locale list to the single tag "fr".
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(host.current is SettingActivity)

        host.tap("btn_voice_language").pass(1000)
        host.tap("German").pass(1000)
        // The voice pick may or may not close its screen, so back is pressed only when settings is
        // not already in front.
        if (host.current !is SettingActivity) host.back()
        host.tap("btn_voice_language").pass(1000)
        // Reopening the list and finding German's check mark shows the choice was kept.
        assertTrue(host.row("German").findViewById<View>(com.gpt.myquyou.R.id.iv_checklist).isShown)
    }

    companion object {
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port; the property pointing the app at it must
            // be set before any screen starts.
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
