/*
 * Writes a ProfileAnswerEntity into the profile_answer table. Room's EntityInsertionAdapter
 * compiles createQuery once, then calls bind with each entity before it runs the insert.
 */
package app.profile.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import profile.database.ProfileAnswerEntity;

public final class AnswerInsertAdapter extends EntityInsertionAdapter<ProfileAnswerEntity> {
    public AnswerInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProfileAnswerEntity entity) {
        // Placeholders are numbered from 1 in the order of the column list in createQuery, so
        // reordering either side puts values into the wrong columns.
        statement.bindLong(1, entity.id);
        String taskId = entity.taskId;
        if (taskId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, taskId);
        }
        String profileId = entity.profileId;
        if (profileId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, profileId);
        }
        String questionId = entity.questionId;
        if (questionId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, questionId);
        }
        String content = entity.content;
        if (content == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, content);
        }
    }

    @Override
    public final String createQuery() {
        // nullif sends an id of 0 as NULL rather than 0. OR REPLACE deletes a row that clashes on
        // a unique key and inserts the new one.
        return "INSERT OR REPLACE INTO `profile_answer` (`id`,`taskId`,`profileId`,`questionId`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
