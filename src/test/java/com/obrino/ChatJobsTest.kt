/*
 * Drives the chat screen as a user would, through Host extension helpers. reachMenu gets from the
 * launcher to the menu, openChatFromHome opens a chat from there, sendChat types and sends,
 * awaitStreamingReply polls until a reply is streaming, and scrollChatToEnd brings the footer into
 * view. One StandInServer serves every test of the class. Its URL goes into the myquyou.server
 * property before any Host launches. After each test, the Apphud test flags and the chunk delay
 * are reset, so every test starts unpaid with 20 ms between chunks.
 */
package com.obrino

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.EditText
import android.widget.TextView
import app.chat.coroutines.ChatSendMode
import app.chat.model.Chat
import com.apphud.sdk.Apphud
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/** Goes from the launcher through consent (and onboarding on a first run) to the menu's Home tab. */
private fun Host.reachMenu(): Host {
    // The first screen's startButton passes consent. The two seconds let the next activity come up
    // before current is checked.
    launch().pass(1000).tap("startButton").pass(2000)
    if (current is OnboardingActivity) {
        // Three nextButton taps run through onboarding, which only a first run shows.
        repeat(3) { tap("nextButton") }
        pass(2000)
    }
    // A paywall opened after onboarding is closed with back so that the menu is on top.
    if (current is PaywallActivity) back().pass(500)
    return this
}

/** Home's message field opens a free chat, as a user opens one. */
internal fun Host.openChatFromHome(): Host {
    reachMenu().tap("chatInput").pass(1500)
    // The activity's class name is the failure message, so a wrong screen names itself.
    assertTrue(current.javaClass.simpleName, current is ChatActivity)
    return this
}

/** Types [text] into the chat's field and taps send, then lets [ms] milliseconds pass. */
internal fun Host.sendChat(text: String, ms: Long = 3000): Host =
    type("chatInput", text).pass(300).tap("sendButton").pass(ms)

/**
 * The cast throws when another activity is on top, so callers must be on the chat screen.
 */
internal val Host.chatActivity: ChatActivity get() = current as ChatActivity

/**
 * Reads the chats from the view model's state, not the views, so rows scrolled off screen still
 * count.
 */
internal val Host.chatItems: List<Chat> get() = chatActivity.chatViewModel.uiStateFlow.value.chats

/**
 * Lets time pass, at most [ms] milliseconds, until a reply is streaming in: its first words are
 * shown and the footer offers Stop.
 */
internal fun Host.awaitStreamingReply(ms: Long): Host {
    var left = ms
    // Both conditions must hold: the footer lists only Stop, and the last item is a non-empty
    // assistant message. For example, ms 3000 allows at most 30 steps of 100 ms. The method
    // returns without failing if they never hold, which leaves the failure to the caller's later
    // asserts.
    while (left > 0 && !(chatActivity.footerAdapter.currentList == listOf(ChatSendMode.Stop) &&
            chatItems.lastOrNull()?.let { !it.isUser && it.message.isNotEmpty() } == true)) {
        pass(100)
        left -= 100
    }
    return this
}

/** Scrolls the chat list to its last row (the footer with Stop or Regenerate), as a user would. */
internal fun Host.scrollChatToEnd(): Host {
    // The last adapter position is the footer row that holds Stop or Regenerate. The !! throws if
    // the list has no adapter.
    chatActivity.chatListView.scrollToPosition(chatActivity.chatListView.adapter!!.itemCount - 1)
    return pass(200)
}

private fun replyTo(text: String) = "Stand-in reply to \"$text\""

/**
 * The chat screen's jobs, from the app's start through the menu to the chat, against the
 * stand-in server, on a tall screen so that a short chat fits on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ChatJobsTest {

    /**
     * Tests change the paid flag, the paywalls and the chunk delay, so each test resets them for
     * the next.
     */
    @After
    fun unpaid() {
        Apphud.paidForTests = false
        Apphud.paywallsForTests = null
        server!!.setChunkDelayMillis(20)
    }

    @Test
    fun aMessageFromHomeIsAnsweredStreamedStoredAndShownAgainWhenReopened() {
        val host = Host().openChatFromHome()
        // The server's request log grows over all of the class's tests, so the count taken here is
        // the baseline that completions() subtracts.
        val earlier = server!!.requests().count { it == "POST /v1/chat/completions" }
        val completions = { server!!.requests().count { it == "POST /v1/chat/completions" } - earlier }

        // Sending with an empty field must call the server zero times and add no row.
        host.tap("sendButton").pass(1000)
        assertEquals(0, completions())
        assertTrue(host.chatItems.isEmpty())

        // 150 ms between chunks slows the stream enough that a partial reply can be caught before
        // it ends.
        server!!.setChunkDelayMillis(150)
        // Waiting 0 ms lets awaitStreamingReply start polling at once.
        host.sendChat("Hello there", 0).awaitStreamingReply(3000)
        val partial = host.chatItems.last()
        assertFalse(partial.isUser)
        assertFalse(partial.isCompleted)
        assertTrue(partial.message, partial.message.startsWith("Stand-in"))
        // Five more seconds let the remaining chunks and the reply's completion arrive.
        host.pass(5000)
        assertEquals(listOf("Hello there", true), host.chatItems.first().let { listOf(it.message, it.isUser) })
        val reply = host.chatItems.last()
        assertTrue(reply.message, reply.isCompleted && reply.message.startsWith(replyTo("Hello there")))
        // The snapshot taken mid-stream is shorter than the finished reply, which shows that the
        // reply grew after the snapshot.
        assertTrue(partial.message.length < reply.message.length)
        assertEquals(1, completions())
        // A send empties the message field.
        assertEquals("", (host.find("chatInput") as EditText).text.toString())
        host.find(reply.message)

        val roomId = host.chatActivity.chatViewModel.currentRoom!!.roomId
        val repository = host.chatActivity.chatViewModel.chatRepository
        val stored = runBlocking { repository.newChatDao.getChats(roomId) }
        assertEquals(listOf("Hello there", reply.message), stored.map { it.message })
        assertNotNull(runBlocking { repository.roomDao.getRoom(roomId) })

        host.back().pass(500)
        assertTrue(host.current is MenuActivity)
        // Starting the chat with the stored roomId must reload both messages from storage.
        host.start(Intent(host.app, ChatActivity::class.java).putExtra("roomId", roomId).putExtra("topicId", "old_general")).pass(1500)
        assertEquals(listOf("Hello there", reply.message), host.chatItems.map { it.message })
        host.find("Hello there")
        host.find(reply.message)

        // The toolbar's back button clears the conversation: the room's stored chats go.
        host.tap("backButton").pass(500)
        assertTrue(host.current is MenuActivity)
        assertEquals(emptyList<Any>(), runBlocking { repository.newChatDao.getChats(roomId) })
    }

    @Test
    fun onceARewardedAdIsLoadedASendOffersItWatchingSendsTheMessageAndGetProOpensThePaywall() {
        // With no delay between chunks, each of the six replies ends quickly, so short passes are
        // enough.
        server!!.setChunkDelayMillis(0)
        val host = Host().openChatFromHome()
        val rewarded = { runBlocking { host.chatActivity.userRepository.getSuccessMessageRewardedAdsCount() } }
        // The stand-in's config asks for a rewarded ad every 5 messages.
        repeat(5) { host.sendChat("Question $it", 1200) }
        // The rewarded count before the sixth message, which is the one the ad offer catches.
        val before = rewarded()

        host.sendChat("Worth a video")
        // Get Pro on the offer opens the paywall tagged with the source MessageLimit.
        host.tap("btnWatchAdGetPro").pass(1000)
        assertTrue(host.current is PaywallActivity)
        assertEquals("MessageLimit", host.current.intent.getStringExtra("source"))
        host.back().pass(500)

        // Sending again brings the offer back. Watching the ad lets the message through and raises
        // the rewarded count by one.
        host.sendChat("Worth a video", 1000)
        host.tap("btnWatchAd").pass(3000)
        // dropLast(1).last() is the user's message just before the reply.
        assertEquals(listOf("Worth a video", true), host.chatItems.dropLast(1).last().let { listOf(it.message, it.isUser) })
        assertTrue(host.chatItems.last().message.startsWith(replyTo("Worth a video")))
        assertEquals(before + 1, rewarded())
    }

    @Test
    fun aReplyCanBeCopiedSharedSpokenRatedRegeneratedAndStopped() {
        val host = Host().openChatFromHome().sendChat("Tell me more")
        val reply = host.chatItems.last().message

        host.tap("llPartnerCopy")
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(reply, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // describe() reports the toast now showing.
        assertTrue(host.describe(), host.describe().contains("toast: \"Copied\""))

        host.tap("llPartnerShare")
        // opened records what the app handed to other apps; single() also asserts that the share
        // was the only one.
        assertEquals("android.intent.action.SEND \"$reply\"", host.opened.single())

        host.tap("llPartnerSpeak").pass(300)
        // The Robolectric text-to-speech shadow keeps the last text it was given.
        assertEquals(reply, shadowOf(host.chatActivity.textToSpeech).lastSpokenText)

        host.tap("chatPartnerLike").pass(500)
        host.tap("chatPartnerDisLike").pass(500)
        assertEquals(2, server!!.requests().count { it == "POST /v1/chat/rate" })
        // The dislike posts a rating and shows the label_dislike_chat toast.
        assertEquals(host.app.getString(com.gpt.myquyou.R.string.label_dislike_chat), ShadowToast.getTextOfLatestToast())

        val before = host.chatItems.size
        // Regenerate adds a new reply rather than replacing the old one, so the list grows by
        // exactly one.
        host.scrollChatToEnd().tap("textRegenerationContainer").pass(3000)
        assertEquals(before + 1, host.chatItems.size)
        assertTrue(host.chatItems.last().message.startsWith(replyTo("Tell me more")))

        // 200 ms between chunks leaves time to tap Stop mid-stream.
        server!!.setChunkDelayMillis(200)
        host.sendChat("Stop this one", 0).awaitStreamingReply(3000)
        host.scrollChatToEnd().tap("stopTextGenerationContainer").pass(300)
        val stopped = host.chatItems.last().message
        // Three seconds later the text must not have grown, so Stop ended the stream and not only
        // the display.
        host.pass(3000)
        assertEquals(stopped, host.chatItems.last().message)
        assertTrue(stopped, stopped.startsWith("Stand-in") && !stopped.contains("Backwards"))
        assertFalse(host.chatActivity.chatViewModel.uiStateFlow.value.isTyping)
    }

    @Test
    fun theMicStartsTheSpeechRecogniserAndPutsWhatWasSaidInTheField() {
        val host = Host().openChatFromHome()
        // With the permission granted up front, the mic goes straight to the recogniser instead of
        // asking for it.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.tap("btn_mic")
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, host.opened.last())
        // say delivers the recogniser's result to the app, which puts it in the field.
        host.say("what was said").pass(300)
        assertEquals("what was said", (host.find("chatInput") as TextView).text.toString())
    }

    @Test
    fun gpt4WithoutAccessOffersTheTrialOrThePaywallAndWithASubscriptionSwitchesTheModel() {
        val host = Host().openChatFromHome()
        // Without a subscription, the GPT-4 tab opens the offer with its free-trial label instead
        // of switching the model.
        host.tap("btnTabGpt4").pass(1000)
        host.find(host.app.getString(com.gpt.myquyou.R.string.label_get_free))
        // The store answers unpaid: the trial purchase fails and the offer stays open.
        host.tap("purchaseButton").pass(1000)
        assertTrue(host.current is ChatActivity)
        // Closing the offer leaves the model on gpt-3.5-turbo.
        host.tap("ivCloseIntroGPT4").pass(300)

        assertEquals("gpt-3.5-turbo", host.chatActivity.chatViewModel.modelName)
        // Once paid, the same tab switches the model to gpt-4.
        Apphud.paidForTests = true
        host.tap("btnTabGpt4").pass(500)
        assertEquals("gpt-4", host.chatActivity.chatViewModel.modelName)

        Apphud.paidForTests = false
        // With no paywalls there is no trial to offer, so purchase opens the paywall tagged
        // GPT4Dialog.
        Apphud.paywallsForTests = emptyList()
        host.tap("btnTabGpt4").pass(1000)
        host.tap("purchaseButton").pass(1000)
        assertTrue(host.current is PaywallActivity)
        assertEquals("GPT4Dialog", host.current.intent.getStringExtra("source"))
    }

    companion object {
        /**
         * One server per class; its request log carries over from test to test.
         */
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            // The property must be set before any Host launches, since the app reads its server
            // address from it.
            System.setProperty("myquyou.server", server!!.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Cleared so that later test classes do not reach a stopped server.
            System.clearProperty("myquyou.server")
            server?.stop()
        }
    }
}
