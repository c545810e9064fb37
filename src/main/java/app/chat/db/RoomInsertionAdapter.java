package app.chat.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatRoomEntity;

/**
 * Binds one ChatRoomEntity to the room insert. A roomKey of 0 lets SQLite assign the id.
 */
public final class RoomInsertionAdapter extends EntityInsertionAdapter<ChatRoomEntity> {
    public RoomInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `room` (`id`,`roomId`,`topicId`,`name`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ChatRoomEntity room) {
        RoomUpdateAdapter.bindRoom(statement, room);
    }
}
