package com.obrino

import androidx.room.Room
import app.chat.entity.ChatEntity
import app.chat.entity.ChatRoomEntity
import app.chathistory.ChatListItem
import com.apphud.sdk.Apphud
import com.gpt.myquyou.R
import kotlinx.coroutines.runBlocking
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
import server.StandInServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The rules the menu's jobs rest on: history grouped by date and searched by message, friends and
 * task categories locked behind the store, the task categories' sections, and the fairy-tale
 * wizard's paid choices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MenuRulesTest : MenuSteps() {
    /**
     * Runs after every test, passed or failed, so a paid flag set by one test cannot leak into the
     * next.
     */
    @After
    fun unpaid() {
        Apphud.paidForTests = false
    }

    @Test
    fun historyGroupsChatsUnderDateHeadersNewestFirstAndSearchKeepsMatchingChats() {
        val host = menu()
        // One day in milliseconds; the Long literal makes the offsets below Long arithmetic too.
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // Rows are written straight into the app's "my-ai" Room database, and the connection is
        // closed, before the history screen is opened.
        val db = Room.databaseBuilder(host.app, ObriNoDatabase::class.java, "my-ai").build()
        runBlocking {
            // Four rooms dated 100, 20, 3 and 0 days back, one per expected header; each gets one
            // message holding its room name and "owls", which the search at the end relies on.
            listOf("old" to now - 100 * day, "month" to now - 20 * day, "week" to now - 3 * day, "today" to now)
                .forEach { (room, at) ->
                    db.roomDao().insert(ChatRoomEntity(roomId = room, topicId = "education", name = room, createdAt = at, updatedAt = at))
                    db.chatDao().insertAll(listOf(ChatEntity(0, room, room, "", "about $room owls", true, at)))
                }
        }
        db.close()
        host.tap("btnHistory").pass(1000)
        val oldDate = Date(now - 100 * day)
        // The oldest chat's header is a month name, with the year only when it falls in another
        // year than today; run in mid-May, 100 days back is early February of the same year, so
        // the expected header is just the month.
        val sameYear = Calendar.getInstance().get(Calendar.YEAR) == Calendar.getInstance().apply { time = oldDate }.get(Calendar.YEAR)
        val month = SimpleDateFormat(if (sameYear) "MMMM" else "MMMM yyyy", Locale.getDefault()).format(oldDate)
        // Newest bucket first, each header followed directly by its single chat.
        assertEquals(
            listOf(
                "H:" + host.app.getString(R.string.chat_list_label_today), "today",
                "H:" + host.app.getString(R.string.chat_list_label_previous_7_days), "week",
                "H:" + host.app.getString(R.string.chat_list_label_previous_30_days), "month",
                "H:$month", "old"
            ),
            history(host)
        )
        // The text matches only the "week" room's message, so every other chat and every header
        // left without a chat drops out.
        host.type("search_bar", "week owls").pass(2000)
        assertEquals(listOf("H:" + host.app.getString(R.string.chat_list_label_previous_7_days), "week"), history(host))
    }

    @Test
    fun aLockedFriendOpensOnceThereIsAPurchaseHistory() {
        Apphud.paidForTests = true
        val host = menu().tap("menu5").pass(1000)
        host.tap("Leo").pass(1500)
        assertEquals("ChatActivity", host.screen())
        assertEquals("ai_friend_leo", host.extra("aiProfileId"))
    }

    @Test
    fun aPaidTaskCategoryAsksForTheSubscriptionAndACategoryChipShowsOnlyItsSection() {
        val host = menu().tap("menu2").pass(1000)
        // Tweets is a paid task and this test runs unpaid, so the tap lands on the paywall tagged
        // with the AITasks source.
        host.tap("Tweets").pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("AITasks", host.extra("source"))
        // Tapping Coding inside categoryListView must leave the coding section as the only one
        // shown.
        host.back().tap("Coding", "categoryListView").pass(500)
        assertTrue(host.shows("codingSection"))
        assertFalse(host.shows("educationSection"))
        assertFalse(host.shows("socialMediaSection"))
    }

    @Test
    fun aProTaleLengthAsksForTheSubscriptionAndKeepsTheWizardOnItsStep() {
        // Opens a new tale in the wizard; each choice is confirmed with bottomContainer, and the
        // 4-minute length is the choice that brings up the paywall.
        val host = menu().tap("menu4").pass(500).tap("rlCreateNew").pass(500)
        host.tap("Boy").tap("bottomContainer").pass(500)
        host.tap("4 minutes").tap("bottomContainer").pass(500)
        assertEquals("PaywallActivity", host.screen())
        assertEquals("FairyMenu", host.extra("source"))
        // Back from the paywall must return to the wizard with the length step still shown;
        // describe() supplies the screen dump if that fails.
        host.back().pass(500)
        assertEquals("FairyChatActivity", host.screen())
        assertTrue(host.describe(), host.shows("4 minutes"))
    }

    @Test
    fun aSubscriberOpensTheFairyTaleHistory() {
        Apphud.paidForTests = true
        val host = menu().tap("menu4").pass(500).tap("rlHistory").pass(500)
        assertEquals("FairyChatHistoryActivity", host.screen())
    }

    @Test
    fun aTaskChatOpenedFromHistoryReopensItsTask() {
        Apphud.paidForTests = true
        val host = menu().tap("menu2").pass(1000)
        host.tap("Math").pass(2000)
        host.type("chatInput", "Fractions").tap("sendButton").pass(4000)
        host.back().pass(500).tap("btnHistory").pass(1000)
        // single fails unless exactly one room id carries the math task prefix.
        val room = history(host).single { it.startsWith("ai_tasks_math-") }
        // With one chat, its header comes first and the chat follows, so the last row is that
        // chat.
        host.rows("rv_chat_history").last().performClick()
        host.settle().pass(1000)
        assertEquals("ChatActivity", host.screen())
        assertEquals(room, host.extra("roomId"))
        assertEquals("math", host.extra("aiTaskId"))
        // The reopened chat must carry the same room, the task id and the history flag together.
        assertTrue(host.current.intent.getBooleanExtra("aiTaskHistory", false))
    }

    /** The history list as shown: "H:" and a header's title, or a chat's room. */
    private fun history(host: Host): List<String> =
        (host.current as MenuActivity).historyFragment.historyAdapter.currentList.map {
            // The when has no else branch, so a new ChatListItem subtype will not compile here
            // until it is handled.
            when (it) {
                is ChatListItem.Header -> "H:" + it.headerTitle
                is ChatListItem.Chat -> it.chat.roomId
            }
        }

    companion object {
        private var server: StandInServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port, and baseUrl() reports the chosen one; the
            // property must be set before any screen starts.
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
