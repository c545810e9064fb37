/*
 * Implements ProfileDao's suspend queries over the profile, profile_chat and profile_answer tables
 * on one RoomDatabase. Each method returns whatever CoroutinesRoom.execute returns, either the
 * result or Kotlin's suspension marker, while the work runs in a Callable. Reads bind their
 * arguments to a pooled RoomSQLiteQuery and map at most one row. Writes hand an entity to the
 * matching insertion adapter, or bind the shared delete statement, inside a transaction. The
 * adapters and the statement are built once in the constructor and reused by every call.
 */
package app.profile.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import profile.database.ProfileAnswerEntity;
import profile.database.ProfileChatEntity;
import profile.database.ProfileEntity;

import kotlin.coroutines.Continuation;


public final class ProfileDaoImpl implements ProfileDao {
    /**
     * The same database backs every adapter and statement below and supplies the transactions that
     * the write methods open. InsertAnswerCallable reads this field and answerInsertAdapter
     * directly from outside the class.
     */
    public final RoomDatabase database;
    public final ChatInsertAdapter chatInsertAdapter;
    public final AnswerInsertAdapter answerInsertAdapter;
    public final DeleteProfileStatement deleteProfileStatement;
    public final ProfileInsertAdapter profileInsertAdapter;

    public ProfileDaoImpl(RoomDatabase roomDatabase) {
        // All four helpers wrap the database assigned here, so it must be set first. roomDatabase
        // and this.database are the same reference.
        this.database = roomDatabase;
        this.profileInsertAdapter = new ProfileInsertAdapter(roomDatabase);
        this.chatInsertAdapter = new ChatInsertAdapter(this.database);
        this.answerInsertAdapter = new AnswerInsertAdapter(this.database);
        this.deleteProfileStatement = new DeleteProfileStatement(this.database);
    }

    @Override
    public final Object getProfile(String taskId, String profileId, Continuation<? super ProfileEntity> continuation) {
        // Both placeholders must match for a row. A null argument is bound as NULL, and `= NULL`
        // is never true in SQL, so the method then yields null.
        final String query = "SELECT * FROM profile WHERE taskId = ? AND profileId = ?";
        // acquire takes a query object sized for 2 arguments from Room's shared pool. The finally
        // block in call releases it once the cursor is done.
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(query, 2);
        if (taskId == null) {
            sqliteQuery.bindNull(1);
        } else {
            sqliteQuery.bindString(1, taskId);
        }
        if (profileId == null) {
            sqliteQuery.bindNull(2);
        } else {
            sqliteQuery.bindString(2, profileId);
        }
        // The signal goes to CoroutinesRoom so that cancelling the calling coroutine can cancel
        // the running query. The false flag opens no transaction for this read.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<ProfileEntity>() {
            @Override
            public ProfileEntity call() throws Exception {
                Cursor cursor = DBUtil.query(database, sqliteQuery, false, null);
                try {
                    // SELECT * leaves the column order to the table definition, so each index is
                    // looked up by name. A missing column throws instead of reading the wrong one.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    int languageCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "languageCode");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    ProfileEntity profileEntity = null;
                    // Only the first row is mapped, so if several rows share the taskId and
                    // profileId the rest are ignored. An empty result leaves profileEntity null.
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String rowProfileId = cursor.isNull(profileIdIndex) ? null : cursor.getString(profileIdIndex);
                        String rowTaskId = cursor.isNull(taskIdIndex) ? null : cursor.getString(taskIdIndex);
                        String language = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                        String languageCode = cursor.isNull(languageCodeIndex) ? null : cursor.getString(languageCodeIndex);
                        String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                        // ProfileEntity's constructor takes id last, unlike the table's column
                        // order, so the arguments follow the constructor rather than the cursor.
                        profileEntity = new ProfileEntity(rowProfileId, rowTaskId, language, languageCode, content, id);
                    }
                    return profileEntity;
                } finally {
                    // These run even when a column lookup or read throws, so the cursor is closed
                    // and the pooled query is returned in every case.
                    cursor.close();
                    sqliteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getChat(String taskId, String profileId, Continuation<? super ProfileChatEntity> continuation) {
        // Follows the same pattern as getProfile against profile_chat. It yields the first chat
        // for the task and profile, or null when none matches or either argument is null.
        final String query = "SELECT * FROM profile_chat WHERE taskId = ? AND profileId = ?";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(query, 2);
        if (taskId == null) {
            sqliteQuery.bindNull(1);
        } else {
            sqliteQuery.bindString(1, taskId);
        }
        if (profileId == null) {
            sqliteQuery.bindNull(2);
        } else {
            sqliteQuery.bindString(2, profileId);
        }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<ProfileChatEntity>() {
            @Override
            public ProfileChatEntity call() throws Exception {
                Cursor cursor = DBUtil.query(database, sqliteQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
                    int roomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    ProfileChatEntity profileChatEntity = null;
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String rowProfileId = cursor.isNull(profileIdIndex) ? null : cursor.getString(profileIdIndex);
                        String roomId = cursor.isNull(roomIdIndex) ? null : cursor.getString(roomIdIndex);
                        String rowTaskId = cursor.isNull(taskIdIndex) ? null : cursor.getString(taskIdIndex);
                        // ProfileChatEntity takes id first, the same order ChatInsertAdapter uses
                        // for its columns.
                        profileChatEntity = new ProfileChatEntity(id, rowProfileId, roomId, rowTaskId);
                    }
                    return profileChatEntity;
                } finally {
                    cursor.close();
                    sqliteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertChat(final ProfileChatEntity chat, Continuation<? super Unit> continuation) {
        // The true flag tells CoroutinesRoom the work is transactional. The callable still opens
        // its own transaction, so the insert commits only once setTransactionSuccessful is
        // reached.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The adapter uses INSERT OR REPLACE, so a chat that clashes with an existing
                    // key overwrites that row rather than failing.
                    chatInsertAdapter.insert(chat);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertProfile(final ProfileEntity profile, Continuation<? super Unit> continuation) {
        // Uses the same transaction wrapper as insertChat, writing through profileInsertAdapter
        // into the profile table.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    profileInsertAdapter.insert(profile);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getChatByRoom(String taskId, String roomId, Continuation<? super ProfileChatEntity> continuation) {
        // Looks up a chat by taskId and roomId instead of profileId. The mapping matches getChat,
        // and a null roomId matches no row.
        final String query = "SELECT * FROM profile_chat WHERE taskId = ? AND roomId = ?";
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire(query, 2);
        if (taskId == null) {
            sqliteQuery.bindNull(1);
        } else {
            sqliteQuery.bindString(1, taskId);
        }
        if (roomId == null) {
            sqliteQuery.bindNull(2);
        } else {
            sqliteQuery.bindString(2, roomId);
        }
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<ProfileChatEntity>() {
            @Override
            public ProfileChatEntity call() throws Exception {
                Cursor cursor = DBUtil.query(database, sqliteQuery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int profileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileId");
                    int roomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    ProfileChatEntity profileChatEntity = null;
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String profileId = cursor.isNull(profileIdIndex) ? null : cursor.getString(profileIdIndex);
                        String rowRoomId = cursor.isNull(roomIdIndex) ? null : cursor.getString(roomIdIndex);
                        String rowTaskId = cursor.isNull(taskIdIndex) ? null : cursor.getString(taskIdIndex);
                        profileChatEntity = new ProfileChatEntity(id, profileId, rowRoomId, rowTaskId);
                    }
                    return profileChatEntity;
                } finally {
                    cursor.close();
                    sqliteQuery.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteProfileByTask(final String taskId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the transaction begins. Its
                // release sits in the same finally as endTransaction, so it is returned for reuse
                // even when the delete throws.
                SharedSQLiteStatement sharedStatement = deleteProfileStatement;
                SupportSQLiteStatement stmt = sharedStatement.acquire();
                // A null taskId binds NULL, which `taskId = ?` never matches, so nothing is
                // deleted.
                if (taskId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, taskId);
                }
                database.beginTransaction();
                try {
                    // The count of removed rows is discarded, so deleting for a task with no
                    // profiles completes normally.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    sharedStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertAnswer(ProfileAnswerEntity answer, Continuation<? super Unit> continuation) {
        // Here the transactional work lives in InsertAnswerCallable, which reads database and
        // answerInsertAdapter from this instance. It goes through the same CoroutinesRoom path
        // with the transaction flag set.
        InsertAnswerCallable insertAnswerCallable = new InsertAnswerCallable(this, answer);
        return CoroutinesRoom.execute(database, true, insertAnswerCallable, continuation);
    }
}
