/*
 * Inserts a batch of chat messages through the DAO's insert adapter inside one database
 * transaction, then returns Unit.
 */
package app.chat.store;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertMessagesCallable implements Callable {
    public final ChatMessageDaoImpl dao;
    public final List messages;

    public InsertMessagesCallable(ChatMessageDaoImpl dao, ArrayList messages) {
        this.dao = dao;
        this.messages = messages;
    }

    @Override
    public final Object call() throws Exception {
        ChatMessageDaoImpl dao = this.dao;
        RoomDatabase database = dao.database;
        database.beginTransaction();
        try {
            dao.insertAdapter.insert(messages);
            // Reached only if every insert succeeded. If any insert throws, endTransaction in the
            // finally block rolls back the whole batch.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
