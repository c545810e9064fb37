/*
 * Holds the single-room delete SQL as a Room shared statement, which Room compiles once and hands
 * out through acquire and release.
 */
package app.dorrefen;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DorreFenDeleteStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM ai_fairy WHERE roomId = ?";
    }

    public DorreFenDeleteStatement(RoomDatabase database) {
        super(database);
    }
}
