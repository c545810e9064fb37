/*
 * Writes a ChatRoomEntity's fields into compiled room statements. bindRoom fills positions 1 to 6,
 * which are shared by the update here and by RoomInsertionAdapter's insert. bind then adds
 * position 7 for the WHERE clause.
 */
package app.chat.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatRoomEntity;

/**
 * Binds one ChatRoomEntity to the room update, matched on its id (the roomKey).
 */
public final class RoomUpdateAdapter extends EntityDeletionOrUpdateAdapter<ChatRoomEntity> {
    public RoomUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure stops this statement, undoes its changes and throws
        // to the caller.
        return "UPDATE OR ABORT `room` SET `id` = ?,`roomId` = ?,`topicId` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ChatRoomEntity room) {
        bindRoom(statement, room);
        // Position 7 is the WHERE id. For a roomKey of 5, positions 1 and 7 both get 5, so the
        // matched row keeps its id.
        statement.bindLong(7, (long) room.roomKey);
    }

    /**
     * Binds positions 1 to 6 in the column order id, roomId, topicId, name, createdAt, updatedAt.
     */
    static void bindRoom(SupportSQLiteStatement statement, ChatRoomEntity room) {
        // In the insert, nullif(?, 0) turns a roomKey of 0 into NULL. In the update, the roomKey
        // is bound as it is.
        statement.bindLong(1, (long) room.roomKey);
        if (room.roomId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, room.roomId);
        }
        if (room.topicId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, room.topicId);
        }
        if (room.name == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, room.name);
        }
        statement.bindLong(5, room.createdAt);
        statement.bindLong(6, room.updatedAt);
    }
}
