/*
 * Performs the insert behind ProfileDaoImpl.insertAnswer: CoroutinesRoom runs call, which uses the
 * DAO's database and answerInsertAdapter.
 */
package app.profile.data;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

import profile.database.ProfileAnswerEntity;

// Inserts a profile answer inside a transaction.
public final class InsertAnswerCallable implements Callable<Unit> {
    public final ProfileDaoImpl dao;
    public final ProfileAnswerEntity answer;

    public InsertAnswerCallable(ProfileDaoImpl profileDaoImpl, ProfileAnswerEntity profileAnswerEntity) {
        this.dao = profileDaoImpl;
        this.answer = profileAnswerEntity;
    }

    @Override
    public final Unit call() throws Exception {
        ProfileDaoImpl profileDaoImpl = this.dao;
        RoomDatabase roomDatabase = profileDaoImpl.database;
        roomDatabase.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped, so endTransaction in finally
            // rolls the insert back before the exception propagates.
            profileDaoImpl.answerInsertAdapter.insert(this.answer);
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
