/*
 * Language choices are read as one snapshot of the DataStore and written through small callable
 * objects that take this repository plus the arguments and run at once. The offered languages come
 * from a fixed companion list that serves both the source and the target pickers. A history row is
 * written in two stages: saveTranslationHistory inserts the source text with no translation, and
 * updateTranslationResult fills in the translation later for that chat id.
 */
package app.translation.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat.model.Chat
import app.data.language.Language
import app.data.translation.TranslationEntity
import app.translation.TranslationDao
import com.gpt.myquyou.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore for the file "translation" per process; DataStore throws if a
 * second instance is opened on the same file.
 */
private val Context.translationDataStore: DataStore<Preferences> by preferencesDataStore(name = "translation")

/**
 * Translator languages and history: the chosen languages and the room id in a DataStore, the
 * history in the translation table.
 */
class TranslationRepository(
    val context: Context,
    val translationDao: TranslationDao,
) {
    // Each repository instance reads the one process-wide store from the delegate, so several
    // instances see the same selections.
    val dataStore: DataStore<Preferences> = context.translationDataStore

    suspend fun fetchRoomId(): String? = FetchRoomIdContinuation(this)()

    suspend fun setRoomId(roomId: String) {
        SetRoomIdContinuation(this, roomId)()
    }

    // Source and target both get this same 18-entry companion list; nothing is filtered by the
    // current selection.
    fun loadLanguages(): List<Language> = languages

    fun loadTargetLanguages(): List<Language> = languages

    fun loadSourceLanguage(): List<Language> = loadLanguages()

    fun loadTargetLanguage(): List<Language> = loadTargetLanguages()

    // Reads a single snapshot and returns null until a source code has been written; first() stops
    // after one emission, so later changes are not followed.
    suspend fun getSourceLanguageCode(): String? =
        dataStore.data.map { it[stringPreferencesKey("selected_source_language_code")] }.first()

    suspend fun getTargetLanguageCode(): String? =
        dataStore.data.map { it[stringPreferencesKey("selected_target_language_code")] }.first()

    suspend fun setSourceLanguage(languageCode: String) {
        SetSourceLanguageContinuation(this, languageCode)()
    }

    suspend fun setTargetLanguage(languageCode: String) {
        SetTargetLanguageContinuation(this, languageCode)()
    }

    // These are two separate writes, source first. If the target write throws, the new source code
    // stays stored and the target keeps its old value.
    suspend fun saveSelectedLanguages(sourceLanguageCode: String, targetLanguageCode: String) {
        setSourceLanguage(sourceLanguageCode)
        setTargetLanguage(targetLanguageCode)
    }

    /**
     * Stores the source text now; the translation is filled in by updateTranslationResult.
     */
    suspend fun saveTranslationHistory(chat: Chat, sourceLanguageCode: String, targetLanguageCode: String) {
        // Inserts one row with id 0, the chat's message as source text and a null translation. Its
        // createdAt comes from the chat's updatedAt time, not from the moment of saving.
        insertHistory(
            listOf(
                TranslationEntity(
                    id = 0,
                    chatId = chat.chatId,
                    sourceLanguageCode = sourceLanguageCode,
                    targetLanguageCode = targetLanguageCode,
                    sourceMessage = chat.message,
                    targetMessage = null,
                    createdAt = chat.updatedAt.time
                )
            )
        )
    }

    suspend fun insertHistory(entries: List<TranslationEntity>) = InsertHistoryContinuation(this, entries)()

    suspend fun loadTranslationHistory(): List<TranslationEntity> = LoadHistoryContinuation(this)()

    suspend fun deleteTranslationHistory(chatIds: List<String>) = translationDao.deleteByChatIds(chatIds)

    suspend fun updateTranslationResult(chatId: String, translatedText: String) =
        UpdateTranslationResultContinuation(this, chatId, translatedText)()

    companion object {
        // Order matters, because the defaults below pick entries by index. The Indonesian entry
        // uses the code "in" while its label resource ends in "id"; stored codes follow the code,
        // not the resource name.
        @JvmField
        val languages: List<Language> = listOf(
            Language("en", "English", R.drawable.ic_flag_gb, R.string.label_language_en),
            Language("ar", "Arabic", R.drawable.ic_flag_sa, R.string.label_language_ar),
            Language("bn", "Bengali", R.drawable.ic_flag_bd, R.string.label_language_bn),
            Language("de", "German", R.drawable.ic_flag_de, R.string.label_language_de),
            Language("es", "Spanish", R.drawable.ic_flag_es, R.string.label_language_es),
            Language("fa", "Persian", R.drawable.ic_flag_ir, R.string.label_language_fa),
            Language("fr", "French", R.drawable.ic_flag_fr, R.string.label_language_fr),
            Language("hi", "Hindi", R.drawable.ic_flag_in, R.string.label_language_hi),
            Language("in", "Indonesian", R.drawable.ic_flag_id, R.string.label_language_id),
            Language("it", "Italian", R.drawable.ic_flag_it, R.string.label_language_it),
            Language("ja", "Japanese", R.drawable.ic_flag_jp, R.string.label_language_ja),
            Language("ko", "Korean", R.drawable.ic_flag_kr, R.string.label_language_ko),
            Language("pt", "Portuguese", R.drawable.ic_flag_pt, R.string.label_language_pt),
            Language("ru", "Russian", R.drawable.ic_flag_ru, R.string.label_language_ru),
            Language("sw", "Swahili", R.drawable.ic_flag_ke, R.string.label_language_sw),
            Language("tr", "Turkish", R.drawable.ic_flag_tr, R.string.label_language_tr),
            Language("ur", "Urdu", R.drawable.ic_flag_pk, R.string.label_language_ur),
            Language("zh", "Chinese", R.drawable.ic_flag_cn, R.string.label_language_zh_cn),
        )

        // This is the same element as DEFAULT_SOURCE_LANGUAGE, the English entry at index 0.
        // @JvmField makes both plain static fields for Java callers.
        @JvmField
        val defaultLanguage: Language = languages[0]

        @JvmField
        val DEFAULT_SOURCE_LANGUAGE: Language = languages[0]

        // Index 4 is the Spanish entry, code "es".
        @JvmField
        val DEFAULT_TARGET_LANGUAGE: Language = languages[4]
    }
}
