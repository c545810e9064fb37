/*
 * Room implementation of the chat-message DAO. Inserts are delegated to InsertMessagesCallable,
 * which drives the shared insert adapter inside a transaction. Reads bind the room id into a
 * pooled query and map each cursor row to an AiFriendChatEntity. Both paths hand their Callable to
 * CoroutinesRoom.execute, which runs it for the suspending caller and resumes the continuation
 * with the result.
 */
package app.chat.store;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import entity.AiFriendChatEntity;
import kotlin.coroutines.Continuation;

public final class ChatMessageDaoImpl implements ChatMessageDao {
    public final RoomDatabase database;
    public final ChatMessageInsertAdapter insertAdapter;

    public ChatMessageDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once here and shared by every InsertMessagesCallable this DAO creates.
        insertAdapter = new ChatMessageInsertAdapter(database);
        new ChatMessageDeleteStatement(database);
    }

    @Override
    public final Object insertMessages(ArrayList messages, Continuation continuation) {
        InsertMessagesCallable callable = new InsertMessagesCallable(this, messages);
        // true marks the work as transactional for Room, so it runs on the database's transaction
        // executor.
        return CoroutinesRoom.execute(database, true, callable, continuation);
    }

    @Override
    public final Object getMessages(String roomId, Continuation<? super List<AiFriendChatEntity>> continuation) {
        RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM ai_friend_chat WHERE roomId = ? ORDER BY createdAt ASC",
                1);
        // A null roomId binds SQL NULL. Because roomId = NULL is never true, the query then
        // returns an empty list.
        if (roomId == null) {
            sqliteQuery.bindNull(1);
        } else {
            sqliteQuery.bindString(1, roomId);
        }
        CancellationSignal signal = DBUtil.createCancellationSignal();
        Callable callable = new Callable() {
            @Override
            public final Object call() throws Exception {
                RoomDatabase database = ChatMessageDaoImpl.this.database;
                RoomSQLiteQuery query = sqliteQuery;
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList list;
                try {
                    // Column indexes are looked up by name once, before the row loop. A missing
                    // column makes getColumnIndexOrThrow throw, and the finally block still closes
                    // the cursor and releases the query.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int roomIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    int remoteMessageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "remoteMessageId");
                    int messageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int isUserColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isUser");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        // Text columns are checked with isNull so that SQL NULL becomes Java null.
                        // id and createdAt are read directly.
                        String roomId = cursor.isNull(roomIdColumn) ? null : cursor.getString(roomIdColumn);
                        String chatId = cursor.isNull(chatIdColumn) ? null : cursor.getString(chatIdColumn);
                        String remoteMessageId = cursor.isNull(remoteMessageIdColumn) ? null : cursor.getString(remoteMessageIdColumn);
                        String message = cursor.isNull(messageColumn) ? null : cursor.getString(messageColumn);
                        // isUser is stored as an integer, and any non-zero value reads back as
                        // true. This matches the 1 or 0 that the insert adapter writes.
                        boolean isUser = cursor.getInt(isUserColumn) != 0;
                        long createdAt = cursor.getLong(createdAtColumn);
                        list.add(new AiFriendChatEntity(id, roomId, chatId, remoteMessageId, message, isUser, createdAt));
                    }
                } finally {
                    // These run even if mapping throws. release returns the query acquired above
                    // to Room's pool.
                    cursor.close();
                    query.release();
                }
                return list;
            }
        };
        // false runs the read outside a transaction. The signal lets cancelling the awaiting
        // coroutine cancel the running query.
        return CoroutinesRoom.execute(this.database, false, signal, callable, continuation);
    }
}
