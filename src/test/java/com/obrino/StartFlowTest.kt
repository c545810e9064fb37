package com.obrino

import android.content.Intent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/**
 * The start-up under its host, against the stand-in server: a new install goes from the launcher
 * through consent, splash and onboarding to the menu, and a second launch skips onboarding.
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

        val second = Host().launch().pass(1000)
        assertEquals("ConsentActivity", second.current.javaClass.simpleName)
        second.tap("startButton").pass(2000)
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
 * The splash screen's version check, against the stand-in server set to require a version above
 * the app's (49): the force-update screen opens, with Update and without Skip.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateTest {
    @Test
    fun aRequiredVersionAboveTheAppsOpensForceUpdate() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val host = Host().start(Intent().setClassName(app, "com.obrino.SplashActivity")).pass(2000)
        assertEquals("ForceUpdateActivity", host.current.javaClass.simpleName)
        assertTrue(host.find("updateButton").isShown)
        assertFalse(host.current.findViewById<android.view.View>(
            app.resources.getIdentifier("skipContainer", "id", app.packageName)).isShown)
    }

    companion object {
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("standin.minRequiredVersionCode", "60")
            server = StandInServer.start(0)
            System.setProperty("myquyou.server", server!!.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("myquyou.server")
            System.clearProperty("standin.minRequiredVersionCode")
            server?.stop()
        }
    }
}
