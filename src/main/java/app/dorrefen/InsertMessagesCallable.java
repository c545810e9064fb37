/*
 * Callable that DorreFenDaoImpl.insert hands to CoroutinesRoom. It writes every message in the
 * list through the DAO's shared insertion adapter inside one transaction. A failure part way
 * through rolls back the whole batch, so no messages from it are kept.
 */
package app.dorrefen;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertMessagesCallable implements Callable {
    public final DorreFenDaoImpl daoImpl;
    public final List messages;

    public InsertMessagesCallable(DorreFenDaoImpl daoImpl, ArrayList conversations) {
        this.daoImpl = daoImpl;
        this.messages = conversations;
    }

    @Override
    public final Object call() throws Exception {
        final DorreFenDaoImpl daoImpl = this.daoImpl;
        final RoomDatabase database = daoImpl.db;

        database.beginTransaction();
        try {
            daoImpl.insertionAdapter.insert(this.messages);
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
        }
    }
}
