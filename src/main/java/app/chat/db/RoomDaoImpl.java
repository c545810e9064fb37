/*
 * Carries out RoomDao's room-table operations through Room's coroutine bridge. findByRoomId builds
 * the one read, and getRoom forwards to it. insert and update hand the entity to
 * RoomInsertionAdapter and RoomUpdateAdapter, which share RoomUpdateAdapter.bindRoom for positions
 * 1 to 6. deleteByRoomIds compiles a DELETE sized to its list. Each Callable's result or exception
 * goes back through CoroutinesRoom.execute to the suspended caller.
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

import java.util.List;
import java.util.concurrent.Callable;

import app.chat.entity.ChatRoomEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of RoomDao. Writes run in a transaction on Room's transaction
 * dispatcher; reads do not.
 */
public final class RoomDaoImpl implements RoomDao {
    public final RoomDatabase db;

    public final RoomInsertionAdapter insertionAdapter;

    public final RoomUpdateAdapter updateAdapter;

    /**
     * Both adapters are created here on the same database the reads use, so every method of this
     * DAO works on one RoomDatabase.
     */
    public RoomDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new RoomInsertionAdapter(db);
        this.updateAdapter = new RoomUpdateAdapter(db);
    }

    @Override
    public final Object getRoom(String roomId, Continuation<? super ChatRoomEntity> continuation) {
        // Both interface methods declare the same query, so getRoom reuses findByRoomId and the
        // two return the same row.
        return findByRoomId(roomId, continuation);
    }

    @Override
    public final Object findByRoomId(String roomId, Continuation<? super ChatRoomEntity> continuation) {
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM room WHERE roomId = ? LIMIT 1", 1);
        // A null roomId binds NULL. roomId = NULL matches nothing, so the call resolves to null.
        if (roomId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, roomId);
        }
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        final Callable<ChatRoomEntity> callable = new Callable<ChatRoomEntity>() {
            @Override
            public final ChatRoomEntity call() throws Exception {
                final Cursor cursor = DBUtil.query(db, roomQuery, false, null);
                try {
                    // The indices are resolved before moveToFirst, so a column missing from room
                    // throws even when no row matches.
                    final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int roomIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    final int topicIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topicId");
                    final int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int createdAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    final int updatedAtColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                    // No matching row gives null.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // LIMIT 1 keeps one row when several rows share a roomId, and the query does
                    // not fix which one. The arguments follow ChatRoomEntity's order, with the id
                    // column filling roomKey.
                    return new ChatRoomEntity(cursor.getInt(idColumnIndex), cursor.isNull(roomIdColumnIndex) ? null : cursor.getString(roomIdColumnIndex), cursor.isNull(topicIdColumnIndex) ? null : cursor.getString(topicIdColumnIndex), cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex), cursor.getLong(createdAtColumnIndex), cursor.getLong(updatedAtColumnIndex));
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
            }
        };
        // false makes this a plain read with no transaction. The query is released in finally, so
        // each call acquires a fresh one.
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @Override
    public final Object insert(final ChatRoomEntity room, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction executor, as update and deleteByRoomIds
        // also do.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // Under INSERT OR REPLACE, a roomKey of 0 becomes NULL through nullif and
                    // SQLite assigns a new id. A roomKey already in the table replaces that row.
                    insertionAdapter.insert(room);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object update(final ChatRoomEntity room, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // handle returns the affected row count, which is dropped here. A roomKey that
                    // matches no row changes nothing and raises no error. If UPDATE OR ABORT hits
                    // a constraint failure, it throws, setTransactionSuccessful is skipped, and
                    // endTransaction rolls back.
                    updateAdapter.handle(room);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteByRoomIds(final List<String> roomIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // One placeholder per id, for example two ids give "in (?,?)".
                final StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM room WHERE roomId in (");
                StringUtil.appendPlaceholders(builder, roomIds.size());
                builder.append(")");
                // The SQL text depends on the list size, so this statement is compiled for each
                // call rather than shared.
                final SupportSQLiteStatement statement = db.compileStatement(builder.toString());
                int idIndex = 1;
                for (String roomId : roomIds) {
                    // A null id binds NULL, which IN never matches.
                    if (roomId == null) {
                        statement.bindNull(idIndex);
                    } else {
                        statement.bindString(idIndex, roomId);
                    }
                    idIndex++;
                }
                db.beginTransaction();
                try {
                    // The deleted-row count is dropped, so callers cannot tell how many of the ids
                    // matched.
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }
}
