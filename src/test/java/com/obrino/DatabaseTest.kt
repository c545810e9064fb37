/*
 * Checks the app's database as its component builds it: the schema holds exactly the expected app
 * tables, and the chat and room DAOs store, order, join, search and delete rows. JUnit makes a new
 * instance for each test, so each test builds its own database object in the field initialiser,
 * and close() releases it afterwards.
 */
package com.obrino

import android.app.Application
import app.context.AppContextHolder
import app.chat.entity.ChatEntity
import app.chat.entity.ChatRoomEntity
import app.ui.actions.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    /** The app's own database, built by its graph (provider id 6) with the migrations it hands Room. */
    private val db = AppComponent(AppContextHolder(RuntimeEnvironment.getApplication())).database.get()

    @After
    fun close() = db.close()

    @Test
    fun newDatabaseHasEveryTable() {
        val cursor = db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'")
        val tables = HashSet<String>()
        while (cursor.moveToNext()) tables.add(cursor.getString(0))
        // Drops SQLite's, Android's and Room's own tables by prefix; the app table named room
        // stays because it has no underscore. Comparing sets ignores order but fails on any
        // missing or extra table.
        assertEquals(
            setOf("room", "new_chat", "translation", "ai_friend_chat", "ai_fairy", "profile_answer", "profile", "profile_chat"),
            tables.filterNot { it.startsWith("sqlite_") || it.startsWith("android_") || it.startsWith("room_") }.toSet()
        )
    }

    @Test
    fun chatsAreKeptByRoomListedWithTheirRoomAndDeletedByRoom() = runBlocking {
        db.roomDao().insert(ChatRoomEntity(roomId = "r1", topicId = "t1", name = "Travel", createdAt = 1, updatedAt = 1))
        // The r1 chats are inserted out of order, and r2 has no room row.
        db.chatDao().insertAll(
            listOf(
                ChatEntity(0, "r1", "c2", "", "second", false, 20),
                ChatEntity(0, "r1", "c1", "", "first", true, 10),
                ChatEntity(0, "r2", "c3", "", "other room", true, 30)
            )
        )
        // The query, not the insertion order, puts first before second.
        assertEquals(listOf("first", "second"), db.chatDao().getChats("r1").map { it.message })
        val summaries = db.chatDao().getChatSummaries()
        // Summaries hold all three chats, ordered by their last values 30, 20 and 10.
        assertEquals(listOf("other room", "second", "first"), summaries.map { it.message })
        assertEquals("Travel", summaries.last().title)
        // The r2 chat has no room to join, so its title is null.
        assertNull(summaries.first().title)
        // The caller supplies the LIKE wildcards.
        assertEquals(listOf("second"), db.chatDao().searchChatSummaries("%sec%").map { it.message })
        db.chatDao().deleteByRoomIds(listOf("r1"))
        db.roomDao().deleteByRoomIds(listOf("r1"))
        assertEquals(emptyList<ChatEntity>(), db.chatDao().getChats("r1"))
        assertNull(db.roomDao().getRoom("r1"))
    }
}
