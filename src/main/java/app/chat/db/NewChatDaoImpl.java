/*
 * Runs the new_chat reads and writes of NewChatDao against Room. Each read acquires a pooled
 * RoomSQLiteQuery, binds it, and wraps the cursor work in a Callable that closes the cursor and
 * releases the query in finally. Each write wraps its statement in a begin,
 * setTransactionSuccessful, end transaction. readChat maps SELECT * rows for getChats and
 * getFirstMessage. querySummaries maps the joined rows shared by getChatSummaries and
 * searchChatSummaries. insertAll goes through ChatEntityInsertionAdapter, whose INSERT OR REPLACE
 * with nullif(?, 0) decides whether a row is new or overwritten.
 */
package app.chat.db;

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

import app.chat.entity.ChatEntity;
import app.data.chatroom.ChatRoomSummary;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of NewChatDao. Each method hands its work to CoroutinesRoom, which
 * resumes the given continuation with the result.
 */
public final class NewChatDaoImpl implements NewChatDao {
    public final RoomDatabase db;

    /**
     * Created once in the constructor, so a single adapter serves every insertAll call on this
     * DAO.
     */
    public final ChatEntityInsertionAdapter insertionAdapter;

    public NewChatDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new ChatEntityInsertionAdapter(db);
    }

    @Override
    public final Object getChats(String roomId, Continuation<? super List<ChatEntity>> continuation) {
        // The second argument is the number of bind arguments. The query object comes from Room's
        // pool and must go back through release once its cursor is done.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM new_chat WHERE roomId = ? ORDER BY createdAt ASC", 1);
        // A null roomId binds NULL. In SQL, roomId = NULL is never true, so that call resolves to
        // an empty list.
        if (roomId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, roomId);
        }
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable<List<ChatEntity>> callable = new Callable<List<ChatEntity>>() {
            @Override
            public final List<ChatEntity> call() throws Exception {
                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    // getCount sizes the list up front. A room with no messages gives an empty
                    // list, not null.
                    final List<ChatEntity> results = new ArrayList<ChatEntity>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        results.add(readChat(cursor));
                    }
                    return results;
                } finally {
                    // The cursor is closed before the query is released. After release the query
                    // must not be used again, so each getChats call acquires its own.
                    cursor.close();
                    roomQuery.release();
                }
            }
        };
        // false runs the callable outside a transaction. The signal is cancelled if the calling
        // coroutine is cancelled.
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public final Object insertAll(final List<ChatEntity> chats, Continuation<? super Unit> continuation) {
        // true makes CoroutinesRoom run the callable on Room's transaction executor, where the
        // explicit begin and end below take place.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // The whole list is written in one transaction, so either every row is stored or
                // none is.
                db.beginTransaction();
                try {
                    // Each entity is bound by ChatEntityInsertionAdapter.bind. An id of 0 gets a
                    // new id, and an id already stored replaces that row. An empty list writes
                    // nothing and still commits.
                    insertionAdapter.insert(chats);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getChatSummaries(Continuation<? super List<ChatRoomSummary>> continuation) {
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId ORDER BY n.createdAt DESC", 0);
        // Shares querySummaries with searchChatSummaries because both SELECTs return the same five
        // columns in the same order.
        return querySummaries(roomQuery, continuation);
    }

    @Override
    public final Object searchChatSummaries(String keyword, Continuation<? super List<ChatRoomSummary>> continuation) {
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId  WHERE message LIKE ? ORDER BY n.createdAt DESC", 1);
        // A null keyword binds NULL, and LIKE NULL matches no row, so the result is empty. A
        // keyword without % matches only messages equal to it, ignoring ASCII case as SQLite's
        // LIKE does.
        if (keyword == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, keyword);
        }
        return querySummaries(roomQuery, continuation);
    }

    @Override
    public final Object deleteByRoomIds(final List<String> roomIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // One placeholder per id, for example three ids give "in (?,?,?)".
                final StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM new_chat WHERE roomId in (");
                StringUtil.appendPlaceholders(builder, roomIds.size());
                builder.append(")");
                // The placeholder count follows the list size, so this statement is compiled for
                // each call.
                final SupportSQLiteStatement statement = db.compileStatement(builder.toString());
                int idIndex = 1;
                for (String roomId : roomIds) {
                    // A null id binds NULL, which IN never matches, so it deletes nothing.
                    if (roomId == null) {
                        statement.bindNull(idIndex);
                    } else {
                        statement.bindString(idIndex, roomId);
                    }
                    idIndex++;
                }
                // Binding happens before the transaction begins, and only the delete itself runs
                // inside it.
                db.beginTransaction();
                try {
                    // The number of deleted rows is dropped, so the caller only gets Unit.
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getFirstMessage(Continuation<? super ChatEntity> continuation) {
        // Sorting by ascending createdAt with LIMIT 1 picks the oldest row. Among rows that share
        // that createdAt, the query fixes no order.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM new_chat ORDER BY createdAt ASC LIMIT 1", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable<ChatEntity> callable = new Callable<ChatEntity>() {
            @Override
            public final ChatEntity call() throws Exception {
                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    // An empty table gives null.
                    return cursor.moveToFirst() ? readChat(cursor) : null;
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
            }
        };
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    /**
     * Reads the current row of a SELECT * on new_chat. Columns are looked up by name, and a
     * missing column throws.
     */
    static ChatEntity readChat(Cursor cursor) {
        // getChats calls this once per cursor row, so the seven name lookups repeat for every row.
        final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int roomIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
        final int chatIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
        final int remoteMessageIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteMessageId");
        final int messageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
        final int isUserColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUser");
        final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
        // The arguments follow ChatEntity's constructor order. isUser is stored as 1 or 0 and read
        // back as true for any nonzero value, and the createdAt column fills the entity's
        // updatedAt.
        return new ChatEntity(cursor.getInt(idColumnIndex), cursor.isNull(roomIdColumnIndex) ? null : cursor.getString(roomIdColumnIndex), cursor.isNull(chatIdColumnIndex) ? null : cursor.getString(chatIdColumnIndex), cursor.isNull(remoteMessageIdColumnIndex) ? null : cursor.getString(remoteMessageIdColumnIndex), cursor.isNull(messageColumnIndex) ? null : cursor.getString(messageColumnIndex), cursor.getInt(isUserColumnIndex) != 0, cursor.getLong(createdAtColumnIndex));
    }

    /**
     * Runs a summary query. Columns are read by position in SELECT order: 0 chatRoomId, 1 message,
     * 2 updatedAt, 3 topicId, 4 title.
     */
    private Object querySummaries(final RoomSQLiteQuery roomQuery, Continuation<? super List<ChatRoomSummary>> continuation) {
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable<List<ChatRoomSummary>> callable = new Callable<List<ChatRoomSummary>>() {
            @Override
            public final List<ChatRoomSummary> call() throws Exception {
                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    final List<ChatRoomSummary> results = new ArrayList<ChatRoomSummary>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // ChatRoomSummary takes its values as room id, title, message, topicId,
                        // updatedAt, so column 4 is passed second. When the LEFT JOIN finds no
                        // room, columns 3 and 4 are NULL and the summary gets a null topicId and
                        // title.
                        results.add(new ChatRoomSummary(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(4) ? null : cursor.getString(4), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(3) ? null : cursor.getString(3), cursor.getLong(2)));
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
}
