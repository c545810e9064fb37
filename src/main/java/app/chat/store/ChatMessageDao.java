/*
 * Room DAO that declares a batch insert and a per-room read of chat messages, both as suspend
 * functions taking a Continuation.
 */
package app.chat.store;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

import entity.AiFriendChatEntity;
import kotlin.coroutines.Continuation;

@Dao
public interface ChatMessageDao {

    /**
     * Conflict strategy 1 is REPLACE, which matches the INSERT OR REPLACE that the insert adapter
     * issues.
     */
    @Insert(onConflict = 1)
    Object insertMessages(ArrayList messages, Continuation continuation);

    @Query("SELECT * FROM ai_friend_chat WHERE roomId = :roomId ORDER BY createdAt ASC")
    Object getMessages(String roomId, Continuation<? super List<AiFriendChatEntity>> continuation);
}
