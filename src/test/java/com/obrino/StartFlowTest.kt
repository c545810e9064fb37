package com.obrino

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.ui.actions.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.StandInServer

/**
 * The start-up under its host, against the stand-in server: a new install goes from the launcher
 * through consent, splash and onboarding to the menu; closed with back and launched again, it skips
 * consent and onboarding, and its splash screen checks the version.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private fun Host.screens() = stack.map { it.get().javaClass.simpleName }

    @Test
    fun newInstallSeesOnboardingOnceThenGoesToTheMenu() {
        val first = Host().launch().pass(1000)
        assertEquals("ConsentActivity", first.current.javaClass.simpleName)
        first.tap("startButton").pass(2000)
        assertEquals("OnboardingActivity", first.current.javaClass.simpleName)
        repeat(3) { first.tap("nextButton") }
        first.pass(2000)
        assertTrue(first.screens().toString(), "MenuActivity" in first.screens())
        val calls = server!!.requests()
        for (call in listOf("GET /imageversion.json", "POST /v1/profile/init", "GET /chat_config.json")) {
            assertTrue(calls.toString(), call in calls)
        }

        // Back closes the app; its launcher starts it again in the same install. Consent was given, so
        // the splash screen opens at once and checks the version.
        repeat(3) { if (first.stack.isNotEmpty()) first.back() }
        assertEquals("app closed\n", first.describe())
        val second = first.launch().pass(2000)
        assertFalse(second.screens().toString(), "ConsentActivity" in second.screens())
        assertTrue(server!!.requests().toString(), "GET /version.json" in server!!.requests())
        assertFalse(second.screens().toString(), "OnboardingActivity" in second.screens())
        assertTrue(second.screens().toString(), "MenuActivity" in second.screens())
    }

    @Test
    fun sessionCaptureStartsWithTheAppAndReachesTheServer() {
        Host().launch().pass(500)
        val deadline = System.currentTimeMillis() + 10000
        while ("POST /userx/api/configs" !in server!!.requests() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(server!!.requests().toString(), "POST /userx/api/configs" in server!!.requests())
        assertTrue(app.capture.UserXSdk.initialized.get())
    }

    /** A surface's copy is cleared where a later sibling covers it, and kept over the background drawn before it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun surfaceCopyIsClearedOnlyWhereAViewAboveItCoversIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        fun child(x: Int, y: Int, width: Int, height: Int) = View(activity).also {
            root.addView(it, FrameLayout.LayoutParams(width, height).apply { leftMargin = x; topMargin = y })
        }
        child(0, 0, 320, 400)
        val surface = child(200, 150, 100, 100)
        child(200, 150, 50, 100)
        activity.setContentView(root)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val copy = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        app.capture.ScreenCapture.drawOccludedViews(surface, copy, Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)))
        assertEquals(Color.TRANSPARENT, copy.getPixel(25, 50))
        assertEquals(Color.RED, copy.getPixel(75, 50))
    }

    /** A tap long after the last one stands alone; a second one right after it does not. */
    @Test
    fun aLoneTapIsSingleAndAQuickSecondTapIsNot() {
        val taps = ArrayList<Boolean>()
        val touch = listeners.TouchDispatcher(listeners.TapDetector { taps += it }, 0)
        val up = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0)
        repeat(2) { touch.onTouch(View(org.robolectric.RuntimeEnvironment.getApplication()), up) }
        assertEquals(listOf(true, false), taps)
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

/**
 * The splash screen's version check, against the stand-in server set to ask for a version above
 * the app's (49): a required one opens the force-update screen with Update and without Skip; a
 * recommended one offers Skip, which goes on to onboarding. With the server down, the version stored
 * by an earlier check decides.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {
    private var server: StandInServer? = null

    /** The splash screen against a stand-in server started with [setting] at 60. */
    private fun splash(setting: String): Host {
        System.setProperty(setting, "60")
        server = StandInServer.start(0)
        System.clearProperty(setting)
        System.setProperty("myquyou.server", server!!.baseUrl())
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        return Host().start(Intent().setClassName(app, "com.obrino.SplashActivity")).pass(2000)
    }

    @After
    fun stopServer() {
        System.clearProperty("myquyou.server")
        server?.stop()
    }

    @Test
    fun aRequiredVersionAboveTheAppsOpensForceUpdate() {
        val host = splash("standin.minRequiredVersionCode")
        assertEquals("ForceUpdateActivity", host.current.javaClass.simpleName)
        assertTrue(host.find("updateButton").isShown)
        assertFalse(host.current.findViewById<android.view.View>(
            host.app.resources.getIdentifier("skipContainer", "id", host.app.packageName)).isShown)
        host.tap("updateButton")
        assertEquals(listOf("android.intent.action.VIEW market://details?id=com.gpt.myquyou"), host.opened)
    }

    @Test
    fun aRecommendedVersionAboveTheAppsOffersSkipWhichGoesOn() {
        val host = splash("standin.minRecommendedVersionCode")
        assertEquals("ForceUpdateActivity", host.current.javaClass.simpleName)
        host.tap("skipContainer").pass(2000)
        assertEquals("OnboardingActivity", host.current.javaClass.simpleName)
    }

    @Test
    fun aStoredVersionWithOnlyTheRequiredCodeOpensForceUpdateWhileTheServerIsDown() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val repository = ((app as ObriNoApplication).generatedComponent() as AppComponent).appRepository.get()
        runBlocking { repository.saveVersion("{\"minRequiredVersionCode\":60}") }
        System.setProperty("myquyou.server", "http://127.0.0.1:9")
        val host = Host().start(Intent().setClassName(app, "com.obrino.SplashActivity")).pass(2000)
        assertEquals("ForceUpdateActivity", host.current.javaClass.simpleName)
    }
}
