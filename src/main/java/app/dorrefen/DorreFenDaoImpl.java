/*
 * Runs the ai_fairy queries through Room by wrapping each in a Callable and passing it to
 * CoroutinesRoom.execute. Writes ask for a transaction and also open one themselves, so a failure
 * rolls back the whole step. Reads acquire a pooled RoomSQLiteQuery, turn each Cursor row into an
 * entity or summary, and release cursor and query in finally. The insertion adapter is built once
 * in the constructor and reached by InsertMessagesCallable through the public fields.
 */
package app.dorrefen;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.chatroom.ChatRoomSummary;
import app.data.fairychat.FairyChatEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of DorreFenDao. Each method hands its work to CoroutinesRoom, which
 * resumes the given continuation with the result.
 */
public final class DorreFenDaoImpl implements DorreFenDao {
    /**
     * Read by InsertMessagesCallable, which opens its transaction on this database.
     */
    public final RoomDatabase db;

    /**
     * Built once here and reused by every insert call; it compiles its INSERT once and binds each
     * message in turn.
     */
    public final DorreFenInsertionAdapter insertionAdapter;

    public DorreFenDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new DorreFenInsertionAdapter(db);
        new DorreFenDeleteStatement(db);
    }

    @Override
    public final Object insert(ArrayList messages, Continuation continuation) {
        // true runs the callable as a write. Because InsertMessagesCallable also wraps the adapter
        // call in its own transaction, either every message in the list is written or none is.
        return CoroutinesRoom.execute(db, true, new InsertMessagesCallable(this, messages), continuation);
    }

    @Override
    public final Object selectByRoomId(String roomId, Continuation<? super List<FairyChatEntity>> continuation) {
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM ai_fairy WHERE roomId = ? ORDER BY createdAt ASC", 1);
        // A null roomId is bound as NULL. Since roomId = NULL is never true in SQL, the result is
        // then an empty list rather than an error.
        if (roomId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, roomId);
        }
        // Lets CoroutinesRoom stop the running query when the calling coroutine is cancelled.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable callable = new Callable() {
            @Override
            public final List call() throws Exception {

                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop, so a change in
                    // column order is harmless. A missing column throws instead of reading the
                    // wrong one.
                    final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int roomIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    final int chatIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    final int remoteMessageIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteMessageId");
                    final int messageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    final int isUserColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUser");
                    final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Presized from the row count; no matching rows give an empty list, never
                    // null.
                    final List results = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Nullable text columns turn SQL NULL into Java null, and any nonzero
                        // isUser value means true. id and createdAt are read without a null check.
                        final FairyChatEntity entity = new FairyChatEntity((int) cursor.getInt(idColumnIndex), cursor.isNull(roomIdColumnIndex) ? null : cursor.getString(roomIdColumnIndex), cursor.isNull(chatIdColumnIndex) ? null : cursor.getString(chatIdColumnIndex), cursor.isNull(remoteMessageIdColumnIndex) ? null : cursor.getString(remoteMessageIdColumnIndex), cursor.isNull(messageColumnIndex) ? null : cursor.getString(messageColumnIndex), cursor.getInt(isUserColumnIndex) != 0, cursor.getLong(createdAtColumnIndex));
                        results.add(entity);
                    }
                    return results;
                } finally {
                    cursor.close();
                    // Returns the query object to Room's shared pool after the cursor that reads
                    // from it is closed; it must not be used afterwards.
                    roomQuery.release();
                }
            }
        };
        // false: a plain read that needs no transaction.
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public final Object getChatSummaries(Continuation<? super List<ChatRoomSummary>> continuation) {
        // The LEFT JOIN keeps messages whose roomId has no row in room, with topicId and title
        // coming back NULL. One summary is produced per message, newest first, not one per room.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM ai_fairy as n LEFT JOIN room as r ON n.roomId = r.roomId ORDER BY n.createdAt DESC", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable callable = new Callable() {
            @Override
            public final List call() throws Exception {

                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    final List results = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by position in SELECT order (0 chatRoomId, 1 message, 2
                        // updatedAt, 3 topicId, 4 title) and passed as room id, title, message,
                        // topic id, time. Changing the SELECT list would mismatch these reads.
                        final ChatRoomSummary summary = new ChatRoomSummary(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(4) ? null : cursor.getString(4), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(3) ? null : cursor.getString(3), cursor.getLong(2));
                        results.add(summary);
                    }
                    return results;
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
            }
        };
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public final Object searchChatSummaries(String keyword, Continuation<? super List<ChatRoomSummary>> continuation) {
        // Uses the same positional mapping as getChatSummaries, with a LIKE filter added. A null
        // keyword binds NULL, and LIKE NULL matches nothing, so the result is an empty list.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM ai_fairy as n LEFT JOIN room as r ON n.roomId = r.roomId  WHERE message LIKE ? ORDER BY n.createdAt DESC", 1);
        if (keyword == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, keyword);
        }
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable callable = new Callable() {
            @Override
            public final List call() throws Exception {

                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    final List results = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final ChatRoomSummary summary = new ChatRoomSummary(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(4) ? null : cursor.getString(4), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(3) ? null : cursor.getString(3), cursor.getLong(2));
                        results.add(summary);
                    }
                    return results;
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
            }
        };
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public final Object deleteByRoomIds(final List<String> roomIds, Continuation<? super Unit> continuation) {
        // true marks this as a write; the callable also opens its own transaction around the
        // delete.
        return CoroutinesRoom.execute(db, true, new Callable() {
            @Override
            public final Object call() throws Exception {

                final StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM ai_fairy WHERE roomId in (");
                // Adds one placeholder per id, so three ids give "IN (?,?,?)". A null list throws
                // at size() before any SQL runs.
                StringUtil.appendPlaceholders(builder, roomIds.size());
                builder.append(")");
                final SupportSQLiteStatement statement = db.compileStatement(builder.toString());
                // Ids are bound in list order starting at index 1, matching the placeholders just
                // appended.
                int idIndex = 1;
                for (String roomId : roomIds) {
                    // A null entry binds NULL, which matches no row under IN.
                    if (roomId == null) {
                        statement.bindNull(idIndex);
                    } else {
                        statement.bindString(idIndex, roomId);
                    }
                    idIndex++;
                }
                final RoomDatabase database = db;

                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the delete back.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}
