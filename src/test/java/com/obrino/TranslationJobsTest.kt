package com.obrino

import android.Manifest
import android.database.sqlite.SQLiteDatabase
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.gpt.myquyou.R
import app.ui.actions.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/**
 * The translator as a user reaches it, from the menu's Home entry, against the stand-in server:
 * translate and store, play and dictate, pick and swap languages, and the history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class TranslationJobsTest {
    /** From the launcher through consent and onboarding to the menu, past its first paywall. */
    private fun menu(): Host {
        val host = Host().launch().pass(1000)
        host.tap("startButton").pass(2000)
        if (host.current is OnboardingActivity) repeat(3) { host.tap("nextButton") }
        host.pass(2000)
        if (host.current is PaywallActivity) host.tap("backButton").pass(500)
        assertTrue(host.current.javaClass.simpleName, host.current is MenuActivity)
        return host
    }

    private fun translator(): Host = menu().tap("btnTranslate").pass(2000).also {
        assertTrue(it.current is TranslationActivity)
    }

    private fun Host.translate(text: String): Host {
        type("chatInput", text).pass(1000)
        return tap("sendButton").pass(4000)
    }

    private fun Host.text(id: String) = (find(id) as TextView).text.toString()

    /** The rows of the translation table, as source, target, source text and translated text. */
    private fun Host.translations(): List<List<String>> {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("my-ai").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT sourceLanguageCode, targetLanguageCode, sourceMessage, targetMessage FROM translation ORDER BY id", null).use { c ->
            val rows = ArrayList<List<String>>()
            while (c.moveToNext()) rows.add((0 until 4).map { c.getString(it) })
            db.close()
            return rows
        }
    }

    /** The list's rows as laid out on the screen. */
    private fun Host.rows(listId: String): List<View> = (find(listId) as RecyclerView).children.toList()

    /** The text of a view of the row, when neither it nor a view between them is hidden. */
    private fun View.text(id: Int): String? {
        val text = findViewById<TextView>(id) ?: return null
        var v: View = text
        while (v !== this) {
            if (v.visibility != View.VISIBLE) return null
            v = v.parent as View
        }
        return text.text.toString()
    }

    @Test
    fun aSubscriberSeesNoGetProBar() {
        com.apphud.sdk.Apphud.paidForTests = true
        try {
            val host = translator()
            assertTrue(runCatching { host.find("layout_footer") }.isFailure)
        } finally {
            com.apphud.sdk.Apphud.paidForTests = false
        }
    }

    @Test
    fun translatesTextFromHomeAndStoresIt() {
        val host = translator()
        host.translate("Hello there")
        val rows = host.translations()
        assertEquals(1, rows.size)
        assertEquals(listOf("en", "es", "Hello there"), rows[0].subList(0, 3))
        assertTrue(rows[0][3], rows[0][3].startsWith("Stand-in reply to \"Hello there\""))
        // One row for the text and one for its whole translation, newest first.
        val shown = host.rows("chatListView").mapNotNull { it.text(R.id.chatPartnerText) ?: it.text(R.id.chatMeText) }
        assertEquals(listOf(rows[0][3], "Hello there"), shown)
        assertEquals("", host.text("chatInput"))
        // A translation spends one of the day's messages (12 a day from the stand-in's config).
        assertEquals(11, (host.current as TranslationActivity).viewModel.value.state.value.remainingMessageLimit)
        // The stream ends with its reply, and so does the request.
        assertFalse((host.current as TranslationActivity).viewModel.value.job!!.isActive)
    }

    @Test
    fun replyIsSpokenAndTheMicFillsTheInput() {
        val host = translator()
        host.translate("Good morning")
        val reply = host.rows("chatListView").first { it.text(R.id.chatPartnerText) != null }
        reply.findViewById<View>(R.id.chatPartnerSpeak).performClick()
        host.pass(500)
        assertEquals(host.translations()[0][3], shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        // Without the microphone permission the mic asks for it.
        host.find("btn_mic").performClick()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host.current).lastRequestedPermission?.requestedPermissions?.get(0))
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.find("btn_mic").performClick()
        val asked = shadowOf(host.current).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        assertEquals("en", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        host.settle().say("Where is the station").pass(200)
        assertEquals("Where is the station", host.text("chatInput"))
    }

    @Test
    fun pickedLanguagesComeBackAreSwappedAndKept() {
        val host = translator()
        host.tap("btn_target_language").pass(1000)
        host.type("search_bar", "ger").pass(1000)
        assertEquals("German", host.text("tv_language_name"))
        host.tap("container").pass(1000)
        assertTrue(host.current is TranslationActivity)
        assertEquals("German", host.text("tv_target_language_name"))

        host.tap("btn_swap_language").pass(500)
        assertEquals("German", host.text("tv_source_language_name"))
        assertEquals("English", host.text("tv_target_language_name"))

        host.back().pass(500)
        host.tap("btnTranslate").pass(2000)
        assertEquals("German", host.text("tv_source_language_name"))
        assertEquals("English", host.text("tv_target_language_name"))
        host.translate("Guten Morgen")
        assertEquals(listOf("de", "en", "Guten Morgen"), host.translations()[0].subList(0, 3))
    }

    @Test
    fun historyListsTranslationsAndDeletesTheSelectedOne() {
        val host = translator()
        host.translate("One apple")
        host.translate("Two pears")
        host.tap("History").pass(1000)
        fun entries() = host.rows("rv_history").filter { it.text(R.id.tv_source_desc) != null }
        assertEquals(setOf("One apple", "Two pears"), entries().map { it.text(R.id.tv_source_desc) }.toSet())

        host.tap("btn_delete").pass(500)
        entries().first { it.text(R.id.tv_source_desc) == "Two pears" }.performClick()
        host.pass(500)
        host.tap("btn_delete_selected").pass(1000)
        assertEquals(listOf("One apple"), host.translations().map { it[2] })
        assertEquals(listOf("One apple"), entries().map { it.text(R.id.tv_source_desc) })
        assertEquals("1 translations deleted", ShadowToast.getTextOfLatestToast())
    }

    /** Rule: once the day's messages are spent, sending asks to watch an ad instead. */
    @Test
    fun spentDailyLimitAsksForAnAdInsteadOfSending() {
        val host = translator()
        val component = (host.app as ObriNoApplication).generatedComponent() as AppComponent
        runBlocking { component.chatRepository.get().saveRemainingMessageLimit(1) }
        host.back().pass(500).tap("btnTranslate").pass(2000)
        host.translate("Last one")
        host.translate("One more")
        assertEquals(listOf("Last one"), host.translations().map { it[2] })
        assertTrue(host.find("btnWatchAd").isShown)
    }

    @Test
    fun onceARewardedAdIsLoadedWatchingItTranslatesTheText() {
        val host = translator()
        val component = (host.app as ObriNoApplication).generatedComponent() as AppComponent
        val rewarded = { runBlocking { component.userRepository.get().getSuccessMessageRewardedAdsCount() } }
        // The stand-in's config asks for a rewarded ad every 5 messages.
        repeat(5) { host.translate("Word $it") }
        val before = rewarded()
        host.translate("Worth a video")
        assertEquals(5, host.translations().size)
        host.tap("btnWatchAd").pass(4000)
        assertEquals("Worth a video", host.translations().last()[2])
        assertTrue(host.translations().last()[3].startsWith("Stand-in reply to \"Worth a video\""))
        assertEquals(before + 1, rewarded())
    }

    /** Rule: the limit warning shows while the text is over the token limit and goes once it is back under. */
    @Test
    fun theTokenLimitWarningGoesOnceTheTextIsBackUnderTheLimit() {
        val host = translator()
        host.type("chatInput", "word ".repeat(3000)).pass(1000)
        assertTrue(host.find("limitContainer").isShown)
        host.type("chatInput", "Hello").pass(1000)
        assertFalse(runCatching { host.find("limitContainer") }.isSuccess)
    }

    /** Rules the jobs rest on: blank input is not sent; the search matches names in any case. */
    @Test
    fun blankInputIsNotSentAndSearchMatchesAnyCase() {
        val host = translator()
        host.type("chatInput", "   ").pass(1000)
        host.find("sendButton").performClick()
        host.pass(2000)
        assertTrue(host.translations().isEmpty())

        host.tap("btn_source_language").pass(1000)
        host.type("search_bar", "FRE").pass(1000)
        assertEquals("French", host.text("tv_language_name"))
        host.type("search_bar", "qqq").pass(1000)
        assertFalse(runCatching { host.find("tv_language_name") }.isSuccess)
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
