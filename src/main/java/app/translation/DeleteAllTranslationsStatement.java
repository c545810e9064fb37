/*
 * Wraps the SQL that empties the translation table as a Room shared statement, compiled once and
 * reused through acquire and release.
 */
package app.translation;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllTranslationsStatement extends SharedSQLiteStatement {

    public DeleteAllTranslationsStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM translation";
    }
}
