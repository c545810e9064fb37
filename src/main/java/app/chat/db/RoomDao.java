package app.chat.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.chat.entity.ChatRoomEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Data access object for the chat rooms in the room table.
 */
@Dao
public interface RoomDao {

    /**
     * Null when no room has this roomId.
     */
    @Query("SELECT * FROM room WHERE roomId = :roomId LIMIT 1")
    Object getRoom(String roomId, Continuation<? super ChatRoomEntity> continuation);

    @Query("SELECT * FROM room WHERE roomId = :roomId LIMIT 1")
    Object findByRoomId(String roomId, Continuation<? super ChatRoomEntity> continuation);

    /**
     * A room whose roomKey is already stored is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(ChatRoomEntity room, Continuation<? super Unit> continuation);

    /**
     * Updates the row whose id equals the room's roomKey.
     */
    @Update
    Object update(ChatRoomEntity room, Continuation<? super Unit> continuation);

    @Query("DELETE FROM room WHERE roomId in (:ids)")
    Object deleteByRoomIds(List<String> ids, Continuation<? super Unit> continuation);
}
