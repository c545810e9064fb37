/*
 * Binds a FairyChatEntity's seven fields, in column order, to an INSERT OR REPLACE on ai_fairy.
 * EntityInsertionAdapter compiles the SQL once and calls bind for each element of a list it is
 * given.
 */
package app.dorrefen;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.fairychat.FairyChatEntity;

public final class DorreFenInsertionAdapter extends EntityInsertionAdapter {
    public DorreFenInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL when id is 0, which for an integer primary key makes SQLite
        // pick a new id. With OR REPLACE, a row whose id already exists is overwritten.
        return "INSERT OR REPLACE INTO `ai_fairy` (`id`,`roomId`,`chatId`,`remoteMessageId`,`message`,`isUser`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // The cast throws ClassCastException if the list handed to insert holds anything other
        // than FairyChatEntity.
        final FairyChatEntity message = (FairyChatEntity) value;
        statement.bindLong(1, (long) message.id);
        if (message.roomId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, message.roomId);
        }
        if (message.chatId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, message.chatId);
        }
        if (message.remoteMessageId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, message.remoteMessageId);
        }
        if (message.message == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, message.message);
        }
        // isUser is stored as 1 or 0, which selectByRoomId reads back as nonzero for true.
        statement.bindLong(6, (long) (message.isUser ? 1 : 0));
        statement.bindLong(7, (long) message.createdAt);
    }
}
