/*
 * Drives the app end to end through Host. Each test reaches the menu with menu(), then taps, types
 * and lets time pass. It then checks the screen, intent extras, shown texts, the analytics log and
 * database rows. A local server starts once for the class, and its base URL is set as a system
 * property before any test runs. Subscription state comes from two test flags on the subscription
 * SDK, and they are reset after each test.
 */
package com.obrino

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.chat.model.Topic
import app.lorvario.TopicAdapter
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/**
 * The menu's jobs as a user reaches them: from the launcher through consent and onboarding to the
 * menu, then each tab, against the stand-in server. A tall screen keeps the lists' rows laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MenuJobsTest : MenuSteps() {
    /**
     * The flags live on the SDK, not on the test instance, so without this a paid state or paywall
     * list would carry into the next test.
     */
    @After
    fun unpaid() {
        Apphud.paidForTests = false
        Apphud.paywallsForTests = null
    }

    @Test
    fun homeOpensATopicChatTheTranslatorAndTheGrammarCheck() {
        val host = menu()
        host.tap("Education").pass(1000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("old_education", host.extra("topicId"))
        host.back().tap("Translate").pass(1000)
        assertEquals("TranslationActivity", host.screen())
        host.back().tap("Grammar check").pass(1000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("old_grammar", host.extra("topicId"))
        assertEquals("grammar_check", host.extra("templateId"))
        // Tapping the home input field does not type into it; it opens a general chat with topic
        // old_general.
        host.back().tap("chatInput").pass(1000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("old_general", host.extra("topicId"))
    }

    @Test
    fun aHomeTopicRowReboundToATopicWithoutPicturesShowsNone() {
        val host = menu()
        var row = host.find("General")
        // Climbs from the title text to the list's direct child, because getChildViewHolder
        // accepts only a view the RecyclerView itself holds.
        while (row.parent !is RecyclerView) row = row.parent as View
        val holder = (row.parent as RecyclerView).getChildViewHolder(row) as TopicAdapter.TopicViewHolder
        // Rebinds that holder in place to a topic with an empty picture list and a no-op click, so
        // the row must clear the images General left.
        holder.bind(Topic("plain", "plain", "Plain", emptyList()), {})
        // Lets any pending image load finish before both image views are checked.
        host.pass(1000)
        assertEquals(null, row.findViewById<ImageView>(com.gpt.myquyou.R.id.topicIcon).drawable)
        assertEquals(null, row.findViewById<ImageView>(com.gpt.myquyou.R.id.topicImage).drawable)
    }

    @Test
    fun ideasCategoryAndTemplateOpenTheChatWithThePromptFilledIn() {
        val host = menu().tap("menu3").pass(1000)
        // With a list id, tap searches only that list and scrolls it until the text is laid out.
        host.tap("Fun", "topicListView").pass(1000)
        host.tap("Tell me a joke", "messageTemplateListView").pass(2000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("fun", host.extra("topicId"))
        assertEquals("tell_me_a_joke", host.extra("templateId"))
        val prompt = host.app.getString(com.gpt.myquyou.R.string.prompt_fun_tell_me_a_joke)
        assertEquals(prompt, (host.find("chatInput") as EditText).text.toString())
        // After back, the send button opens a chat that has no template extra.
        host.back().tap("sendButton").pass(1000)
        assertEquals("ChatActivity", host.screen())
        assertEquals(null, host.extra("templateId"))
    }

    @Test
    fun chatHistoryListsAChatByDateAndGatesOpeningAndDeletingBehindTheSubscription() {
        val host = menu().tap("Education").pass(1000)
        // Four seconds let the server's reply arrive and the chat be stored before history reads
        // it.
        host.type("chatInput", "Tell me about owls").tap("sendButton").pass(4000)
        host.back().tap("btnHistory").pass(1500)
        // Without a subscription the list shows the date header but no Delete control; the
        // describe() text serves as the failure message.
        assertTrue(host.describe(), host.shows("Today"))
        assertFalse(host.describe(), host.shows("Delete"))
        val row = host.rows("rv_chat_history").last()
        // The row is clicked directly rather than through tap, so settle() is called afterwards to
        // follow the activity it starts.
        row.performClick()
        host.settle().pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("HistoryItemChat", host.extra("source"))
        host.back().tap("btn_delete").pass(500)
        // Opening and deleting both lead to the paywall, told apart only by the source extra.
        assertEquals("HistoryDeleteButton", host.extra("source"))
    }

    @Test
    fun aSubscriberSearchesOpensAndDeletesAChatFromHistory() {
        Apphud.paidForTests = true
        val host = menu().tap("Education").pass(1000)
        host.type("chatInput", "Tell me about owls").tap("sendButton").pass(4000)
        val roomId = host.extra("roomId")
        host.back().tap("btnHistory").pass(1500)
        // A search with no match shows the empty state text.
        host.type("search_bar", "nothing like it").pass(2000)
        assertTrue(host.describe(), host.shows("No chats yet"))
        // A matching search leaves the owls chat as the last shown row.
        host.type("search_bar", "owls").pass(2000)
        host.rows("rv_chat_history").last().performClick()
        host.settle().pass(500)
        assertEquals("ChatActivity", host.screen())
        assertEquals(roomId, host.extra("roomId"))
        host.back().pass(500).tap("btn_delete").pass(500)
        host.rows("rv_chat_history").last().performClick()
        host.settle().tap("btn_delete_selected").pass(1500)
        assertTrue(host.describe(), host.shows("No chats yet"))
        // The count goes through a separate database connection, so it shows that the deletion
        // reached the file and not just the list.
        assertEquals(0, chats(host, "SELECT * FROM new_chat WHERE roomId = ?", roomId!!))
    }

    @Test
    fun aiFriendPickOpensTheirChatAndALockedFriendAsksForAPurchase() {
        val host = menu().tap("menu5").pass(1000)
        // Leo leads to the paywall, while Kira opens a chat, so the lock is set per friend.
        host.tap("Leo").pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("Paid_AI_Friend", host.extra("source"))
        host.back().tap("Kira").pass(1500)
        assertEquals("ChatActivity", host.screen())
        assertEquals("ai_friend_kira", host.extra("aiProfileId"))
        assertEquals("ai_friends", host.extra("topicId"))
        assertTrue(host.describe(), host.shows("Kira"))
        host.type("chatInput", "Hello Kira").tap("sendButton").pass(4000)
        // isUser comes back as text: one user message, then one reply, in insertion order.
        assertEquals(listOf("1", "0"), rows(host, "SELECT isUser FROM ai_friend_chat ORDER BY id"))
        host.back().pass(1000)
        assertEquals("MenuActivity", host.screen())
    }

    @Test
    fun aiTaskAsksItsQuestionsOneByOneAndSavesTheAnswers() {
        val host = menu().tap("menu2").pass(1000)
        host.tap("Text style").pass(2000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("text_style", host.extra("aiTaskId"))
        assertTrue(host.describe(), host.shows("What do you need help with in text style?"))
        host.type("chatInput", "A formal letter").tap("sendButton").pass(1500)
        assertTrue(host.describe(), host.shows("Any details to add about text style?"))
        // After only the first answer nothing is saved yet; the answers and the profile row appear
        // once the second answer is sent.
        assertEquals(0, chats(host, "SELECT * FROM profile_answer WHERE taskId = ?", "text_style"))
        host.type("chatInput", "To my bank").tap("sendButton").pass(3000)
        assertEquals(1, chats(host, "SELECT * FROM profile WHERE taskId = ?", "text_style"))
        // The stand-in's reply quotes the first message sent, which the task's prompt makes from both answers.
        val reply = rows(host, "SELECT message FROM new_chat WHERE isUser = 0").last()
        assertTrue(reply, "A formal letter" in reply && "To my bank" in reply)
        // rows joins each row's columns with '=', giving questionId=content in id order.
        assertEquals(
            listOf("text_style_q1=A formal letter", "text_style_q2=To my bank"),
            rows(host, "SELECT questionId, content FROM profile_answer WHERE taskId = ? ORDER BY id", "text_style")
        )
        host.back().pass(1000)
        assertEquals("MenuActivity", host.screen())
    }

    @Test
    fun aTaskLogsItsFirstMessageOnlyForTheFirstAnswer() {
        val host = menu().tap("menu2").pass(1000)
        host.tap("Text style").pass(2000)
        host.type("chatInput", "A formal letter").tap("sendButton").pass(1500)
        host.type("chatInput", "To my bank").tap("sendButton").pass(3000)
        // Two answers are sent, but the first-message event must be logged exactly once.
        assertEquals(1, events("Chat_First_Message"))
    }

    @Test
    fun aTaskOpenedAfterAnAdShowsOneAdOnTheReturnOnly() {
        val host = menu().tap("menu2").pass(1000)
        host.tap("Text style").pass(2000)
        // Counts ad attempts already logged, so the later checks compare against this baseline
        // rather than an absolute number.
        val opened = events("AdShowTry")
        host.back().pass(1000)
        // Leaving the task adds exactly one ad attempt, and switching tabs back below must add
        // none.
        assertEquals(opened + 1, events("AdShowTry"))
        host.tap("menu1").pass(500).tap("menu2").pass(1000)
        assertEquals(opened + 1, events("AdShowTry"))
    }

    /** How many times the app has sent the analytics event [name]. */
    private fun events(name: String): Int =
        ShadowLog.getLogsForTag("TR@CK_Events").count { it.msg.startsWith("Sending event $name ") }

    @Test
    fun fairyTaleWizardStartsTheStoryAndItsHistoryNeedsTheSubscription() {
        // Without a subscription, the tale history button opens the paywall.
        val host = menu().tap("menu4").pass(500).tap("rlHistory").pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("HistoryItemNewFairyTale", host.extra("source"))
        host.back().tap("rlCreateNew").pass(500)
        assertEquals("FairyChatActivity", host.screen())
        // Each wizard step takes a choice, then bottomContainer to go on; the third press, with no
        // choice, starts the story.
        host.tap("Girl").tap("bottomContainer").pass(500)
        host.tap("5-10 years old").tap("bottomContainer").pass(500)
        host.tap("bottomContainer").pass(3000)
        assertEquals("ChatActivity", host.screen())
        assertEquals("ai_fairy", host.extra("topicId"))
        val theme = host.extra("aiThemeId")!!
        assertTrue(host.extra("message")!!, host.extra("message")!!.contains("Girl aged 5-10"))
        assertTrue(host.describe(), host.shows(theme))
        assertEquals(listOf("1", "0"), rows(host, "SELECT isUser FROM ai_fairy ORDER BY id"))
    }

    @Test
    fun aSubscribersFairyTaleHistoryListsAStoredTaleAndReopensIt() {
        Apphud.paidForTests = true
        val host = menu().tap("menu4").pass(500).tap("rlCreateNew").pass(500)
        host.tap("Girl").tap("bottomContainer").pass(500)
        host.tap("5-10 years old").tap("bottomContainer").pass(500)
        host.tap("bottomContainer").pass(3000)
        val theme = host.extra("aiThemeId")!!
        // Exactly one stored reply is expected; limit 2 splits only at the first '=', so a message
        // containing '=' stays whole.
        val tale = rows(host, "SELECT roomId, message FROM ai_fairy WHERE isUser = 0").single().split("=", limit = 2)
        // Backs out at most three screens, stopping once the menu is on top.
        repeat(3) { if (host.screen() != "MenuActivity") host.back() }
        host.tap("rlHistory").pass(1500)
        assertEquals("FairyChatHistoryActivity", host.screen())
        assertTrue(host.describe(), host.shows(theme))
        assertTrue(host.describe(), host.shows("Delete"))
        host.rows("rv_chat_history").last().performClick()
        host.settle().pass(1500)
        assertEquals("ChatActivity", host.screen())
        // The reopened chat carries the stored tale's room and theme and shows its text.
        assertEquals(tale[0], host.extra("roomId"))
        assertEquals(theme, host.extra("aiThemeId"))
        assertTrue(host.describe(), host.shows(tale[1]))
    }

    @Test
    fun menuButtonsOpenHistorySubscriptionAndSettings() {
        val host = menu().tap("btnHistory").pass(500)
        assertTrue(host.describe(), host.shows("Chat history"))
        host.tap("btnSubscription").pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("GetPro", host.extra("source"))
        host.back().tap("btnSetting").pass(500)
        assertEquals("SettingActivity", host.screen())
    }

    @Test
    fun theHomeTrialBannerBuysTheTrialOffer() {
        val host = menu()
        assertTrue(host.describe(), host.shows("subscriptionBanner"))
        // The flag is set only after the banner was seen, so the banner shows for an unpaid user
        // and the purchase then succeeds.
        Apphud.paidForTests = true
        host.tap("subscriptionBanner").pass(1000)
        val success = host.app.getString(com.gpt.myquyou.R.string.label_purchase_subscription_success)
        assertEquals(success, ShadowToast.getTextOfLatestToast())
        assertFalse(host.shows("subscriptionBanner"))
    }

    @Test
    fun theMenuOpenedForTheSpecialOfferShowsItAboveItself() {
        val host = menu()
        // Closed with back and launched again: the splash opens the offer on the second start.
        repeat(3) { if (host.stack.isNotEmpty()) host.back() }
        // With the stack emptied, launch opens the launcher activity again, and two seconds let
        // the splash move on.
        host.launch().pass(2000)
        assertEquals("SpecialOfferActivity", host.screen())
        // The menu sits just under the offer, so the offer opened over it.
        assertEquals("MenuActivity", host.stack[host.stack.size - 2].get().javaClass.simpleName)
    }

    companion object {
        /**
         * Shared by all tests in the class; null until startServer runs.
         */
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port, and baseUrl reports the one in use.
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

/** The steps the menu tests share: reaching the menu, reading the screen and the database. */
abstract class MenuSteps {
    /** A new install from the launcher to the menu, past the paywall shown after onboarding. */
    fun menu(): Host {
        // Launches, waits for the first screen, presses startButton, then presses nextButton three
        // times through the following pages.
        val host = Host().launch().pass(1000).tap("startButton").pass(2000)
        repeat(3) { host.tap("nextButton") }
        host.pass(2000)
        // Each back is checked against the current screen, so at most three are pressed and none
        // once the menu shows.
        repeat(3) { if (host.screen() != "MenuActivity") host.back() }
        return host.pass(1000)
    }

    fun Host.screen(): String = current.javaClass.simpleName

    /**
     * Null when the current intent lacks the key or holds it as another type.
     */
    fun Host.extra(key: String): String? = current.intent.getStringExtra(key)

    /**
     * find throws when no shown view matches by id name or text, so a failure means not shown.
     */
    fun Host.shows(text: String): Boolean = runCatching { find(text) }.isSuccess

    /** The shown rows of a list, by the list's id. */
    fun Host.rows(listId: String): List<View> =
        (find(listId) as RecyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** The app's database as a second reader sees it: the rows that [sql] finds. */
    fun rows(host: Host, sql: String, vararg args: String): List<String> {
        // Builds a separate Room instance on the file my-ai, so reads go through a second
        // connection and see only committed writes.
        val db = Room.databaseBuilder(host.app, ObriNoDatabase::class.java, "my-ai").build()
        try {
            // Each ? in sql is bound to the next argument.
            val cursor = db.openHelper.readableDatabase.query(sql, args)
            val out = ArrayList<String>()
            // Each row becomes its columns joined with '='; for example, questionId and content
            // give text_style_q1=A formal letter.
            while (cursor.moveToNext()) out.add((0 until cursor.columnCount).joinToString("=") { cursor.getString(it) })
            cursor.close()
            return out
        } finally {
            // Closed in finally, so a failed query still releases the second instance.
            db.close()
        }
    }

    fun chats(host: Host, sql: String, vararg args: String): Int = rows(host, sql, *args).size
}
