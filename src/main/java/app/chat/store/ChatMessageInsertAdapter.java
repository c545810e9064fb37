/*
 * Binds an AiFriendChatEntity into a seven-parameter INSERT OR REPLACE statement for
 * ai_friend_chat. Each field's position matches its column in createQuery, and nullable strings
 * bind SQL NULL when they are null.
 */
package app.chat.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.AiFriendChatEntity;

public final class ChatMessageInsertAdapter extends EntityInsertionAdapter {

    public ChatMessageInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        AiFriendChatEntity entity = (AiFriendChatEntity) o;
        // Positions 1 to 7 must follow the column order in createQuery, or values land in the
        // wrong columns.
        statement.bindLong(1, entity.id);
        String roomId = entity.roomId;
        if (roomId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, roomId);
        }
        String chatId = entity.chatId;
        if (chatId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, chatId);
        }
        String remoteMessageId = entity.remoteMessageId;
        if (remoteMessageId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, remoteMessageId);
        }
        String message = entity.message;
        if (message == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, message);
        }
        // Stored as 1 or 0. The DAO reads any non-zero value back as true.
        statement.bindLong(6, (long) (entity.isUser ? 1 : 0));
        statement.bindLong(7, entity.createdAt);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and leaves other ids unchanged, so 0 becomes
        // NULL and 5 stays 5. OR REPLACE replaces any existing row that conflicts with the new
        // one.
        return "INSERT OR REPLACE INTO `ai_friend_chat` (`id`,`roomId`,`chatId`,`remoteMessageId`,`message`,`isUser`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
