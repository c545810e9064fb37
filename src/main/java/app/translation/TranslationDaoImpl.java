/*
 * Runs the translation queries through Room by wrapping each in a Callable and handing it, with
 * the caller's Continuation, to CoroutinesRoom.execute. Writes ask for a transaction and open one
 * themselves, so a failure rolls back the whole step. The read acquires a pooled query, turns each
 * Cursor row into a TranslationEntity, and releases query and cursor in finally. The insertion
 * adapter and update statement are built once in the constructor, while the IN-list delete
 * compiles fresh SQL sized to its input.
 */
package app.translation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.translation.TranslationEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationDaoImpl implements TranslationDao {
    public final RoomDatabase __db;

    // Shared by every insertTranslations call; it compiles its INSERT once and binds each entity
    // in turn.
    public final TranslationInsertionAdapter __insertionAdapterOfTranslationEntity;

    // Holds one compiled UPDATE that each call borrows through acquire and returns through
    // release.
    public final UpdateTargetMessageStatement __preparedStmtOfUpdateTargetMessage;

    public TranslationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTranslationEntity = new TranslationInsertionAdapter(__db);
        this.__preparedStmtOfUpdateTargetMessage = new UpdateTargetMessageStatement(__db);
        new DeleteAllTranslationsStatement(__db);
    }

    @Override
    public Object insertTranslations(final List<TranslationEntity> translations, Continuation<? super Unit> $completion) {
        // true runs the batch as a write. With the inner transaction, one failing entity rolls
        // back every row from this list.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfTranslationEntity.insert(translations);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getTranslatedMessages(Continuation<? super List<TranslationEntity>> $completion) {
        // Only rows with a targetMessage set, for example by updateTargetMessage, are returned,
        // newest first.
        final String _sql = "SELECT * FROM translation WHERE targetMessage IS NOT NULL ORDER BY createdAt DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: a read with no transaction; the signal lets the query stop when the coroutine is
        // cancelled.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TranslationEntity>>() {
            @Override
            public List<TranslationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by column name once per query; a missing column throws
                    // rather than misreading data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfSourceLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceLanguageCode");
                    final int _cursorIndexOfTargetLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguageCode");
                    final int _cursorIndexOfSourceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceMessage");
                    final int _cursorIndexOfTargetMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMessage");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    // Presized from the row count; no matching rows give an empty list.
                    final List<TranslationEntity> _result = new ArrayList<TranslationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // id and createdAt are read without null checks, while every text column
                        // turns SQL NULL into Java null.
                        final TranslationEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpChatId;
                        if (_cursor.isNull(_cursorIndexOfChatId)) {
                            _tmpChatId = null;
                        } else {
                            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                        }
                        final String _tmpSourceLanguageCode;
                        if (_cursor.isNull(_cursorIndexOfSourceLanguageCode)) {
                            _tmpSourceLanguageCode = null;
                        } else {
                            _tmpSourceLanguageCode = _cursor.getString(_cursorIndexOfSourceLanguageCode);
                        }
                        final String _tmpTargetLanguageCode;
                        if (_cursor.isNull(_cursorIndexOfTargetLanguageCode)) {
                            _tmpTargetLanguageCode = null;
                        } else {
                            _tmpTargetLanguageCode = _cursor.getString(_cursorIndexOfTargetLanguageCode);
                        }
                        final String _tmpSourceMessage;
                        if (_cursor.isNull(_cursorIndexOfSourceMessage)) {
                            _tmpSourceMessage = null;
                        } else {
                            _tmpSourceMessage = _cursor.getString(_cursorIndexOfSourceMessage);
                        }
                        final String _tmpTargetMessage;
                        if (_cursor.isNull(_cursorIndexOfTargetMessage)) {
                            _tmpTargetMessage = null;
                        } else {
                            _tmpTargetMessage = _cursor.getString(_cursorIndexOfTargetMessage);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        // Argument order follows TranslationEntity's constructor: id, chatId,
                        // source and target codes, source and target messages, createdAt.
                        _item = new TranslationEntity(_tmpId, _tmpChatId, _tmpSourceLanguageCode, _tmpTargetLanguageCode, _tmpSourceMessage, _tmpTargetMessage, _tmpCreatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Returns the query to Room's pool, after the cursor that reads from it is
                    // closed.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateTargetMessage(final String chatId, final String targetMessage,
                                      Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrows the shared compiled UPDATE; the finally block returns it even if the
                // update throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetMessage.acquire();
                // Placeholders are numbered by their position in the SQL, so targetMessage binds
                // to 1 and chatId to 2, the reverse of the parameter order.
                int _argIndex = 1;
                if (targetMessage == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, targetMessage);
                }
                _argIndex = 2;
                // A null chatId binds NULL, and chatId = NULL is never true, so no row changes. A
                // null targetMessage instead clears the message on matching rows, which then drop
                // out of getTranslatedMessages.
                if (chatId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, chatId);
                }
                // The transaction opens after binding; if the update throws, endTransaction
                // without setTransactionSuccessful rolls it back.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released only after the transaction ends, so the statement is free for the
                    // next call.
                    __preparedStmtOfUpdateTargetMessage.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByChatIds(final List<String> chatIds, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Placeholders match the list size: two chatIds give "IN (?,?)", bound in list
                // order from index 1. A null list throws at size() before any SQL runs.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM translation WHERE chatId in (");
                final int _inputSize = chatIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : chatIds) {
                    // A null id binds NULL, which matches no row.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // If executeUpdateDelete throws, setTransactionSuccessful is never reached and
                // endTransaction rolls the delete back.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
}
