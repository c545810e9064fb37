/*
 * Binds a ProfileChatEntity to an insert-or-replace into profile_chat, and
 * ProfileDaoImpl.insertChat runs it inside a transaction.
 */
package app.profile.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import profile.database.ProfileChatEntity;

public final class ChatInsertAdapter extends EntityInsertionAdapter<ProfileChatEntity> {
    public ChatInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProfileChatEntity entity) {
        // Bind positions 1 to 4 follow the column order id, profileId, roomId, taskId in
        // createQuery, and a null string goes through bindNull.
        statement.bindLong(1, entity.id);
        String profileId = entity.profileId;
        if (profileId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, profileId);
        }
        String roomId = entity.roomId;
        if (roomId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, roomId);
        }
        String taskId = entity.taskId;
        if (taskId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, taskId);
        }
    }

    @Override
    public final String createQuery() {
        // An id of 0 becomes NULL through nullif. A clash on a unique key replaces the older row
        // instead of failing.
        return "INSERT OR REPLACE INTO `profile_chat` (`id`,`profileId`,`roomId`,`taskId`) VALUES (nullif(?, 0),?,?,?)";
    }
}
