package com.obrino

import android.content.Intent
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The start-up under its host, against the stand-in server: a new install goes from the launcher
 * through consent, splash and onboarding to the menu; closed with back and launched again, it skips
 * onboarding.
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

        // Back closes the app; its launcher starts it again in the same install.
        repeat(3) { if (first.stack.isNotEmpty()) first.back() }
        assertEquals("app closed\n", first.describe())
        val second = first.launch().pass(1000)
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
 * The splash screen's version check, against a server whose version.json requires a version
 * above the app's (49): the force-update screen opens, with Update and without Skip.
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
        host.tap("updateButton")
        assertEquals(listOf("android.intent.action.VIEW market://details?id=com.gpt.myquyou"), host.opened)
    }

    companion object {
        private var server: HttpServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            http.createContext("/") { exchange ->
                val body = if (exchange.requestURI.path == "/version.json") {
                    """{"minRequiredVersionCode":60,"minRecommendedVersionCode":60,"resumeTtlMinutes":0}"""
                } else null
                val bytes = (body ?: "{}").toByteArray()
                exchange.sendResponseHeaders(if (body != null) 200 else 404, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            http.start()
            server = http
            System.setProperty("myquyou.server", "http://127.0.0.1:" + http.address.port)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("myquyou.server")
            server?.stop(0)
        }
    }
}
