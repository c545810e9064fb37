/*
 * Maps one TranslationEntity onto the seven placeholders of an INSERT OR REPLACE on translation.
 * EntityInsertionAdapter compiles the SQL once and calls bind for each entity in a batch. The
 * field order in bind follows the column list in createQuery.
 */
package app.translation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.translation.TranslationEntity;

public final class TranslationInsertionAdapter extends EntityInsertionAdapter {
    public TranslationInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, letting SQLite assign the key when id is an integer
        // primary key. A nonzero id that already exists replaces that row.
        return "INSERT OR REPLACE INTO `translation` (`id`,`chatId`,`sourceLanguageCode`,`targetLanguageCode`,`sourceMessage`,`targetMessage`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // Throws ClassCastException for anything but a TranslationEntity.
        final TranslationEntity message = (TranslationEntity) value;
        statement.bindLong(1, (long) message.id);
        if (message.chatId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, message.chatId);
        }
        if (message.sourceLanguageCode == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, message.sourceLanguageCode);
        }
        if (message.targetLanguageCode == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, message.targetLanguageCode);
        }
        if (message.sourceMessage == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, message.sourceMessage);
        }
        if (message.targetMessage == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, message.targetMessage);
        }
        // createdAt is cast to long and is the column getTranslatedMessages sorts on, newest
        // first.
        statement.bindLong(7, (long) message.createdAt);
    }

}
