/*
 * Checks the chat's rules against a loopback HttpServer of its own. /chat_config.json gives 12
 * messages a day, a 1000-token free and 4000-token paid limit, a 1-second timeout, 3 retries and
 * one proxy. /v1/chat/completions behaves by the volatile stream field, and /v1/chat/close returns
 * the remote message id or fails. Every request path and every asked text goes into requests.
 * Tests open the chat directly on a fresh room and read the view model's state.
 */
package com.obrino

import android.content.Intent
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.chat.coroutines.ttsFirstUseCoroutine
import app.user.preferences.AppLovinCountryFetcher
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.gpt.myquyou.R
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import app.chat.RemainingMessageLimitLoader
import app.chat.SaveLastDate
import app.chat.model.Chat
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.Collections
import java.util.Date
import java.util.UUID

/**
 * The rules the chat rests on, against a loopback server whose chat stream can be made to send
 * odd chunks, fail or stall: the daily counter and its reset, the token budget, stream parsing,
 * a failed or stalled stream, regenerate and stop.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ChatRulesTest {

    @Before
    fun normalStream() {
        // Each test starts from the plain three-chunk reply and an empty request log.
        stream = "words"
        requests.clear()
    }

    @After
    fun unpaid() {
        com.apphud.sdk.Apphud.paidForTests = false
    }

    /** The launcher fetches the proxies; the chat then opens on a new room of the general topic. */
    private fun openChat(host: Host = Host().launch().pass(1000)): Host =
        host.start(Intent(host.app, ChatActivity::class.java).putExtra("roomId", UUID.randomUUID().toString())).pass(1500)

    private val Host.state get() = chatActivity.chatViewModel.uiStateFlow.value

    /** How often the chat stream was asked [text]; other tests' late retries ask other texts. */
    private fun asked(text: String) = requests.count { it == "asked $text" }

    @Test
    fun theDailyCounterSpendsOneAReplyAndStartsAgainOnANewDay() {
        // The config allows 12 messages a day; one reply spends one, leaving 11.
        val host = openChat().sendChat("one")
        assertEquals(11, host.state.remainingMessageLimit)
        val repository = host.chatActivity.chatViewModel.chatRepository
        // The loader reads the same 11 back from storage, so the count was saved and not only
        // shown.
        assertEquals(11, runBlocking { RemainingMessageLimitLoader(repository)(this) })

        // Reopening on the same day keeps 11.
        openChat(host)
        assertEquals(11, host.state.remainingMessageLimit)

        // With yesterday as the last saved date, the next open resets the counter to the full 12.
        runBlocking { SaveLastDate(repository, LocalDate.now().minusDays(1)).run() }
        openChat(host)
        assertEquals(12, host.state.remainingMessageLimit)

        // A subscriber is never shown fewer than one message left.
        runBlocking { repository.saveRemainingMessageLimit(0) }
        com.apphud.sdk.Apphud.paidForTests = true
        openChat(host)
        assertEquals(1, host.state.remainingMessageLimit)
    }

    @Test
    fun theTokenBudgetIsTheLimitLessThePromptsAndTheFirstMessageAndTooLongInputIsNotSent() {
        val host = openChat()
        val budget = host.state.maxTokens
        com.apphud.sdk.Apphud.paidForTests = true
        // The paid limit is 4000 and the free one 1000, so the budget grows by exactly the 3000
        // difference.
        assertEquals(budget + 3000, openChat(host).state.maxTokens)
        com.apphud.sdk.Apphud.paidForTests = false
        openChat(host)
        val viewModel = host.chatActivity.chatViewModel
        val tokens = { text: String -> runBlocking { viewModel.tokenManager.countTokens(text) } }
        // The prompts take part of the 1000-token limit, so the free budget is positive and below
        // 1000.
        assertTrue("$budget", budget in 1..999)

        host.sendChat("first question")
        // Sending the first question deducts its tokens from the budget.
        assertEquals(budget - tokens("first question"), host.state.maxTokens)
        host.sendChat("second question")
        // The second question leaves maxTokens unchanged, because only the first message is
        // deducted.
        assertEquals(budget - tokens("first question"), host.state.maxTokens)

        // With a budget that holds only the newest messages, older ones are left out of the
        // history, but the first question stays pinned before the system prompt.
        val next = Chat(UUID.randomUUID().toString(), "third", "", true, Date(), true)
        val newest = viewModel.messages.last()
        // The system prompt takes the limit (1000) less the budget left after fetching the config.
        viewModel.tokenLimit = (1000 - budget) + 3 + tokens("third") + tokens("first question") + viewModel.messageTokenCounts[newest.chatId]!!
        val (history, _) = runBlocking { viewModel.buildPromptHistory(next) }
        // The history comes newest first: the latest assistant reply, the pinned first question as
        // user, then the system prompt. The next message itself is not in it.
        assertEquals(listOf("assistant", "user", "system"), history.map { it.role })
        assertEquals(listOf(newest.message, "first question"), history.take(2).map { it.content })

        host.type("chatInput", "word ".repeat(3000)).pass(500)
        // find throws when the view is absent, so this asserts that the watch-ad button shows for
        // input over the budget.
        host.find("btnWatchAd")
        assertFalse(requests.any { it.startsWith("asked word") })
        assertTrue(host.chatActivity.limitContainer.isShown)
        // Back under the limit, the warning goes.
        host.type("chatInput", "word").pass(500)
        assertFalse(host.chatActivity.limitContainer.isShown)
    }

    @Test
    fun theHistoryFillsTheTokenLimitWithThePromptsAndTheFirstMessageCountedOnce() {
        val host = openChat().sendChat("first question")
        val viewModel = host.chatActivity.chatViewModel
        val tokens = { text: String -> runBlocking { viewModel.tokenManager.countTokens(text) } }
        // The prompts take the limit less the budget left and the first question. For example,
        // maxTokens 698 and a 2-token question give 1000 - 698 - 2 = 300.
        val prompts = 1000 - host.state.maxTokens - tokens("first question")
        // A question whose reply just fits the limit beside the prompts, both questions and the overhead of 3.
        val room = 1000 - prompts - 3 - tokens("next") - tokens("first question")
        // Adds "word" one at a time and keeps the longest question whose streamed reply "Words for
        // X." still fits in room.
        val long = generateSequence("word") { "$it word" }.takeWhile { tokens("Words for $it.") <= room }.last()
        host.sendChat(long)
        val next = Chat(UUID.randomUUID().toString(), "next", "", true, Date(), true)
        val (history, _) = runBlocking { viewModel.buildPromptHistory(next) }
        // The long reply and the first question fill the limit exactly. Had the first question
        // been counted twice, the reply would not fit and would be missing.
        assertEquals(listOf("Words for $long.", "first question"), history.take(2).map { it.content })
    }

    @Test
    fun aStreamIsReadChunkByChunkSkippingWhatIsNotAChunk() {
        // The odd stream sends a line that is not JSON, an empty choices array and [DONE]; only
        // "Hel" and "lo" should be kept.
        stream = "odd"
        val host = openChat().sendChat("hi")
        val reply = host.chatItems.last()
        assertEquals("Hello", reply.message)
        assertTrue(reply.isCompleted)
        // The remote id comes from the content of /v1/chat/close's answer.
        assertEquals("close-id", reply.remoteMessageId)
        // The stream ends with its reply, and so does the send.
        assertFalse(host.chatActivity.chatViewModel.sendJob!!.isActive)
    }

    @Test
    fun aReplyWhoseCloseLogFailsIsStillCompletedAndCounted() {
        // Here /v1/chat/close answers 500.
        stream = "unlogged"
        val host = openChat().sendChat("unlogged")
        val reply = host.chatItems.last()
        assertEquals("Words for unlogged.", reply.message)
        assertTrue(reply.isCompleted)
        assertFalse(host.state.isTyping)
        // The reply still spends a message, leaving 11.
        assertEquals(11, host.state.remainingMessageLimit)
    }

    @Test
    fun aFailedStreamShowsAnErrorAndSpendsNoMessage() {
        // Here the chat stream answers 500 at once.
        stream = "fail"
        val host = openChat().sendChat("failing")
        assertEquals(listOf("failing"), host.chatItems.map { it.message })
        assertTrue(host.state.serverError)
        assertFalse(host.state.isTyping)
        // No message is spent (still 12), and a 500 answer is asked only once, not retried.
        assertEquals(12, host.state.remainingMessageLimit)
        assertEquals(1, asked("failing"))
        host.find(host.app.getString(com.gpt.myquyou.R.string.label_response_no_connection))
        assertFalse(host.chatActivity.chatViewModel.sendJob!!.isActive)
    }

    @Test
    fun aProxyThatSpentItsRetriesIsDroppedAndNotTakenAgain() {
        val host = openChat()
        val manager = host.chatActivity.chatViewModel.chatRepository.proxyManager
        stream = "fail"
        // The config gives the proxy 3 retries, and three failing sends use them up.
        repeat(3) { host.sendChat("failing $it") }
        val spent = manager.currentProxy!!
        // The next send drops the spent proxy and moves currentProxy to another one.
        host.sendChat("failing again")
        assertFalse(manager.proxies.contains(spent))
        assertNotEquals(spent, manager.currentProxy)
    }

    @Test
    fun aStalledStreamIsRetriedThreeTimesThenReportedAsNoConnection() {
        stream = "stall"
        // The server waits 2.5 s, past the 1-second timeout, before answering. Nine seconds cover
        // the first try and its retries.
        val host = openChat().sendChat("stalled", 9000)
        // 4 requests are the first try plus the config's 3 retries.
        assertEquals(4, asked("stalled"))
        assertTrue(host.state.networkGameover)
        assertFalse(host.state.isTyping)
        assertEquals(listOf("stalled"), host.chatItems.map { it.message })
        assertEquals(12, host.state.remainingMessageLimit)
    }

    @Test
    fun regenerateAsksTheLastQuestionAgainAndStopKeepsThePartialReplyUnstoredAndUncounted() {
        val host = openChat().sendChat("first").sendChat("second")
        host.scrollChatToEnd().tap("textRegenerationContainer").pass(3000)
        // Regenerate appends a second reply to "second" instead of replacing the first one.
        assertEquals(listOf("first", "Words for first.", "second", "Words for second.", "Words for second."), host.chatItems.map { it.message })
        // Three completed replies spent three messages: 12 - 3 = 9.
        assertEquals(9, host.state.remainingMessageLimit)

        // The slow stream waits 600 ms before each chunk, so Stop lands mid-reply.
        stream = "slow"
        host.sendChat("third", 0).awaitStreamingReply(5000)
        host.scrollChatToEnd().tap("stopTextGenerationContainer").pass(2000)
        val stopped = host.chatItems.last()
        assertFalse(stopped.isCompleted)
        assertFalse(host.state.isTyping)
        // A stopped reply spends nothing (still 9) and is not stored.
        assertEquals(9, host.state.remainingMessageLimit)
        val repository = host.chatActivity.chatViewModel.chatRepository
        val stored = runBlocking { repository.newChatDao.getChats(host.chatActivity.chatViewModel.currentRoom!!.roomId) }
        assertFalse(stored.any { it.chatId == stopped.chatId })

        stream = "words"
        host.sendChat("fourth")
        assertEquals("Words for fourth.", host.chatItems.last().message)
        // A reply completed after a stop spends one again, leaving 8.
        assertEquals(8, host.state.remainingMessageLimit)
    }

    @Test
    fun theAppStoresTheCountryAppLovinReportsOnceItIsInitialized() {
        val app = Host().launch().pass(1000).app as ObriNoApplication
        // The fetched country must equal the default locale's country.
        assertEquals(Locale.getDefault().country, runBlocking { AppLovinCountryFetcher(app.userPreferences).fetch() })
    }

    @Test
    fun aReplyOnceTodaysMessagesReachTheThresholdAsksForTheReview() {
        val host = openChat()
        val viewModel = host.chatActivity.chatViewModel
        runBlocking {
            // Setting the counter to the daily limit puts today's count at the threshold before
            // the reply.
            viewModel.chatRepository.setMessageLimitCounter(viewModel.chatConfigManager.getDailyMessageLimit())
            viewModel.chatRepository.setMessageLimitCounterUpdated(System.currentTimeMillis())
        }
        val fake = FakeReviewManager(host.app)
        var asked = 0
        // Delegating to the fake and counting requestReviewFlow calls shows how often the app
        // asked for a review.
        host.chatActivity.reviewManager = object : ReviewManager by fake {
            override fun requestReviewFlow() = fake.requestReviewFlow().also { asked++ }
        }
        host.sendChat("enough")
        // One reply past the threshold asks for the review exactly once.
        assertEquals(1, asked)
    }

    @Test
    fun onlyTheFirstReadingAloudIsMarkedAsTheFirstUse() {
        val host = openChat().sendChat("read me")
        val viewModel = host.chatActivity.chatViewModel
        // Setting TTSFirstUse to true and then reading aloud must leave ttsFirstUseCoroutine
        // returning false, so the first reading uses the flag up.
        runBlocking { viewModel.userRepository.dataStore(host.app).edit { it[booleanPreferencesKey("TTSFirstUse")] = true } }
        host.tap("chatPartnerSpeak").pass(500)
        assertFalse(runBlocking { viewModel.ttsFirstUseCoroutine() })
    }

    @Test
    fun theRatedButtonOfAReplyShowsAsChosen() {
        val host = openChat().sendChat("rate me")
        // createdFromResId tells which drawable a background was built from.
        val background = { id: String -> shadowOf(host.find(id).background).createdFromResId }
        host.tap("chatPartnerLike").pass(300)
        // The chosen button is white and the other gray; choosing the other one swaps them.
        assertEquals(R.drawable.bg_border_circle_white, background("chatPartnerLike"))
        assertEquals(R.drawable.bg_border_circle_gray, background("chatPartnerDisLike"))
        host.tap("chatPartnerDisLike").pass(300)
        assertEquals(R.drawable.bg_border_circle_gray, background("chatPartnerLike"))
        assertEquals(R.drawable.bg_border_circle_white, background("chatPartnerDisLike"))
    }

    companion object {
        /**
         * Volatile because server threads read the mode while the test thread sets it.
         */
        @Volatile
        private var stream = "words"
        /**
         * Synchronized because the server's four threads add to the log while the test thread
         * reads and clears it.
         */
        private val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
        private var server: HttpServer? = null

        private fun reply(exchange: HttpExchange, code: Int, body: String, type: String = "application/json") {
            // sendResponseHeaders takes a byte count, so the length is of the encoded bytes, not
            // the characters.
            val bytes = body.toByteArray()
            exchange.responseHeaders.set("Content-Type", type)
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }

        /**
         * Builds one server-sent event carrying a content delta. The content is not escaped, so it
         * must hold no quote or backslash.
         */
        private fun chunk(content: String) = """data: {"choices":[{"delta":{"content":"$content"}}]}""" + "\n\n"

        /** The last user message of a chat request, read loosely from its JSON. */
        private fun lastUserMessage(body: String): String =
            Regex("\"role\":\"user\",\"content\":\"([^\"]*)\"").findAll(body).last().groupValues[1]

        private fun completions(exchange: HttpExchange) {
            // Reads the body and takes the last user message. findAll(...).last() throws when the
            // body holds no user message.
            val asked = lastUserMessage(exchange.requestBody.readBytes().decodeToString())
            requests.add("asked $asked")
            // fail answers 500 at once, stall answers 500 after 2.5 s, and every other mode
            // streams a reply.
            when (stream) {
                "fail" -> reply(exchange, 500, """{"error":"down"}""")
                "stall" -> {
                    Thread.sleep(2500)
                    reply(exchange, 500, "{}")
                }
                else -> {
                    exchange.responseHeaders.set("Content-Type", "text/event-stream")
                    // Length 0 makes the exchange chunked, so the body streams until it is closed.
                    exchange.sendResponseHeaders(200, 0)
                    exchange.responseBody.use { out ->
                        // The opening chunk names the role and goes out at once, so the stream opens.
                        out.write(("""data: {"choices":[{"delta":{"role":"assistant"}}]}""" + "\n\n").toByteArray())
                        out.flush()
                        // The odd mode mixes events the client must skip with the two real chunks
                        // and an end marker.
                        val events = if (stream == "odd") {
                            listOf(
                                chunk("Hel"), "data: not a chunk\n\n", """data: {"choices":[]}""" + "\n\n",
                                chunk("lo"), "data: [DONE]\n\n"
                            )
                        } else {
                            // The three chunks join into "Words for <question>.", for example
                            // "Words for hi.".
                            listOf(chunk("Words "), chunk("for "), chunk("$asked."))
                        }
                        for (event in events) {
                            // In slow mode the three chunks take about 1.8 s in all.
                            if (stream == "slow") Thread.sleep(600)
                            out.write(event.toByteArray())
                            // Flushing after each event lets the client see every chunk on its
                            // own.
                            out.flush()
                        }
                    }
                }
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port on the loopback address.
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val base = "http://127.0.0.1:" + http.address.port
            http.createContext("/") { exchange ->
                val path = exchange.requestURI.path
                // Every path is logged, config fetches included.
                requests.add(path)
                when (path) {
                    "/chat_config.json" -> reply(exchange, 200, """{"auth":"test","proxyUrl":"$base/v1/chat/completions",
                        "requestTimeoutSeconds":1,"retryCount":3,"msgPerReward":5,"msgLimitPerDay":12,"configTTLMinutes":60,
                        "history":{"maxTokensFree":1000,"maxTokensPaid":4000},
                        "proxy":{"proxyVersion":1,"proxyUrls":[{"url":"$base/v1/chat/completions","retry":3,"configs":{}}]}}""")
                    "/v1/chat/completions" -> completions(exchange)
                    "/v1/chat/close" -> if (stream == "unlogged") reply(exchange, 500, "{}") else reply(exchange, 200, """{"content":"close-id"}""")
                    else -> reply(exchange, 404, "{}")
                }
            }
            // Four threads keep a stalled or streaming completion from blocking the config and
            // close requests.
            http.executor = java.util.concurrent.Executors.newFixedThreadPool(4)
            http.start()
            server = http
            // Set before any app launch, since the app reads its server address from this
            // property.
            System.setProperty("myquyou.server", base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("myquyou.server")
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server?.stop(0)
        }
    }
}
