package app.chat.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.ChatEntity;

/**
 * Binds one ChatEntity to the new_chat insert. The bind positions must match the column order in
 * createQuery.
 */
public final class ChatEntityInsertionAdapter extends EntityInsertionAdapter<ChatEntity> {
    public ChatEntityInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh id.
        return "INSERT OR REPLACE INTO `new_chat` (`id`,`roomId`,`chatId`,`remoteMessageId`,`message`,`isUser`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ChatEntity chat) {
        statement.bindLong(1, (long) chat.id);
        if (chat.roomId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, chat.roomId);
        }
        if (chat.chatId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, chat.chatId);
        }
        if (chat.remoteMessageId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, chat.remoteMessageId);
        }
        if (chat.message == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, chat.message);
        }
        statement.bindLong(6, (long) (chat.isUser ? 1 : 0));
        // The entity's updatedAt is stored in the createdAt column.
        statement.bindLong(7, chat.updatedAt);
    }
}
