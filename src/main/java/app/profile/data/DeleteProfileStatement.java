/*
 * Deletes every profile row for one taskId, through one compiled statement that callers acquire
 * and release.
 */
package app.profile.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteProfileStatement extends SharedSQLiteStatement {
    public DeleteProfileStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM profile WHERE taskId = ?";
    }
}
