/*
 * Declares suspend-style access to the ai_fairy message table, implemented by DorreFenDaoImpl.
 * Each method takes a Continuation last and returns Object. Writes replace rows on conflict or
 * remove every message of the given rooms. Reads return one room's messages oldest first, or
 * per-message summaries joined with the room table, newest first.
 */
package app.dorrefen;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

import app.data.chatroom.ChatRoomSummary;
import app.data.fairychat.FairyChatEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Data access object for Ai Fairy.
 */
@Dao
public interface DorreFenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(ArrayList conversations, Continuation continuation);

    @Query("SELECT * FROM ai_fairy WHERE roomId = :roomId ORDER BY createdAt ASC")
    Object selectByRoomId(String roomId, Continuation<? super List<FairyChatEntity>> continuation);

    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM ai_fairy as n LEFT JOIN room as r ON n.roomId = r.roomId ORDER BY n.createdAt DESC")
    Object getChatSummaries(Continuation<? super List<ChatRoomSummary>> continuation);

    /**
     * The keyword is bound to LIKE as given, so callers add any % wildcards themselves. Without
     * wildcards, only messages equal to the keyword match, ignoring ASCII case.
     */
    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM ai_fairy as n LEFT JOIN room as r ON n.roomId = r.roomId  WHERE message LIKE :keyword ORDER BY n.createdAt DESC")
    Object searchChatSummaries(String keyword, Continuation<? super List<ChatRoomSummary>> continuation);

    @Query("DELETE FROM ai_fairy WHERE roomId in (:ids)")
    Object deleteByRoomIds(List<String> ids, Continuation<? super Unit> continuation);

}
