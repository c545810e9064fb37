/*
 * Keeps the UPDATE that sets targetMessage for a chatId as a Room shared statement;
 * TranslationDaoImpl binds the message first and the chatId second.
 */
package app.translation;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTargetMessageStatement extends SharedSQLiteStatement {

    public UpdateTargetMessageStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE translation SET targetMessage = ? WHERE chatId = ?";
    }
}
