/*
 * Reusable Room statement that deletes every chat message whose roomId equals the single bound
 * parameter.
 */
package app.chat.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChatMessageDeleteStatement extends SharedSQLiteStatement {

    public ChatMessageDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ai_friend_chat WHERE roomId = ?";
    }
}
