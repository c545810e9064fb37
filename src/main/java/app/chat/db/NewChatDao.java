package app.chat.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.chat.entity.ChatEntity;
import app.data.chatroom.ChatRoomSummary;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Data access object for the topic chats in new_chat.
 */
@Dao
public interface NewChatDao {

    /**
     * Oldest first, so the room's messages come back in conversation order.
     */
    @Query("SELECT * FROM new_chat WHERE roomId = :roomId ORDER BY createdAt ASC")
    Object getChats(String roomId, Continuation<? super List<ChatEntity>> continuation);

    /**
     * A row that conflicts on its key is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(List<ChatEntity> chats, Continuation<? super Unit> continuation);

    /**
     * One row per message, newest first; the LEFT JOIN keeps messages whose room has no row.
     */
    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId ORDER BY n.createdAt DESC")
    Object getChatSummaries(Continuation<? super List<ChatRoomSummary>> continuation);

    /**
     * The keyword is the LIKE pattern as given, so callers supply any % wildcards.
     */
    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId  WHERE message LIKE :keyword ORDER BY n.createdAt DESC")
    Object searchChatSummaries(String keyword, Continuation<? super List<ChatRoomSummary>> continuation);

    @Query("DELETE FROM new_chat WHERE roomId in (:ids)")
    Object deleteByRoomIds(List<String> ids, Continuation<? super Unit> continuation);

    /**
     * The oldest stored message, or null while no chat has been saved.
     */
    @Query("SELECT * FROM new_chat ORDER BY createdAt ASC LIMIT 1")
    Object getFirstMessage(Continuation<? super ChatEntity> continuation);
}
