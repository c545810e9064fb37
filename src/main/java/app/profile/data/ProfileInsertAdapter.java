/*
 * Writes a ProfileEntity into the profile table for ProfileDaoImpl.insertProfile. Room compiles
 * createQuery once and calls bind for each entity before each execution.
 */
package app.profile.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import profile.database.ProfileEntity;

public final class ProfileInsertAdapter extends EntityInsertionAdapter<ProfileEntity> {
    public ProfileInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProfileEntity entity) {
        // Slots 1 to 6 follow the column list id, profileId, taskId, language, languageCode,
        // content. Each null string is bound through bindNull instead of bindString.
        statement.bindLong(1, entity.id);
        String profileId = entity.profileId;
        if (profileId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, profileId);
        }
        String taskId = entity.taskId;
        if (taskId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, taskId);
        }
        String language = entity.language;
        if (language == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, language);
        }
        String languageCode = entity.languageCode;
        if (languageCode == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, languageCode);
        }
        String content = entity.content;
        if (content == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, content);
        }
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an entity without a key does not claim 0.
        // When the row clashes on a unique key, OR REPLACE removes the old row first.
        return "INSERT OR REPLACE INTO `profile` (`id`,`profileId`,`taskId`,`language`,`languageCode`,`content`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
