/*
 * Room queries and inserts for profiles, their chats and their answers, each a suspend call
 * through a Continuation and each scoped by taskId.
 */
package app.profile.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import profile.database.ProfileAnswerEntity;
import profile.database.ProfileChatEntity;
import profile.database.ProfileEntity;

/**
 * Data access object for the profile, profile_chat and profile_answer tables.
 */
@Dao
public interface ProfileDao {

    /**
     * Null when no profile matches; of several matches the first row is returned.
     */
    @Query("SELECT * FROM profile WHERE taskId = :taskId AND profileId = :profileId")
    Object getProfile(String taskId, String profileId, Continuation<? super ProfileEntity> continuation);

    /**
     * Like getProfile, this yields null when no chat row matches both taskId and profileId.
     */
    @Query("SELECT * FROM profile_chat WHERE taskId = :taskId AND profileId = :profileId")
    Object getChat(String taskId, String profileId, Continuation<? super ProfileChatEntity> continuation);

    /**
     * On a primary or unique key clash, REPLACE deletes the old row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertChat(ProfileChatEntity chat, Continuation<? super Unit> continuation);

    /**
     * Inserting the same profile key twice leaves only the newer row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertProfile(ProfileEntity profile, Continuation<? super Unit> continuation);

    /**
     * Finds a chat by its room rather than its profile, within the same task.
     */
    @Query("SELECT * FROM profile_chat WHERE taskId = :taskId AND roomId = :roomId")
    Object getChatByRoom(String taskId, String roomId, Continuation<? super ProfileChatEntity> continuation);

    /**
     * Removes every profile row of taskId, whatever its profileId.
     */
    @Query("DELETE FROM profile WHERE taskId = :taskId")
    Object deleteProfileByTask(String taskId, Continuation<? super Unit> continuation);

    /**
     * Replaces a clashing answer row, like the other inserts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAnswer(ProfileAnswerEntity answer, Continuation<? super Unit> continuation);
}
