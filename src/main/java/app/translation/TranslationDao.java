/*
 * Declares suspend-style access to the translation table, implemented by TranslationDaoImpl. Rows
 * are written in batches that replace on conflict, then get a target message matched by chatId,
 * and are removed by chatId. Reads return only rows whose target message is set. Each method takes
 * a Continuation last and returns Object.
 */
package app.translation;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.data.translation.TranslationEntity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Dao
public interface TranslationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertTranslations(List<TranslationEntity> translations, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM translation WHERE targetMessage IS NOT NULL ORDER BY createdAt DESC")
    Object getTranslatedMessages(Continuation<? super List<TranslationEntity>> continuation);

    @Query("UPDATE translation SET targetMessage = :targetMessage WHERE chatId = :chatId")
    Object updateTargetMessage(String chatId, String targetMessage, Continuation<? super Unit> continuation);

    @Query("DELETE FROM translation WHERE chatId in (:ids)")
    Object deleteByChatIds(List<String> ids, Continuation<? super Unit> continuation);
}
