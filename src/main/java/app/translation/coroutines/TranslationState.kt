/*
 * Immutable UI state for the translation screen, held by the view model and replaced through copy.
 * AddMessageCounterRunner, for example, always sets rewardedAdsMessageLimitExceed and
 * rewardedAdsNeedLoad to the same value.
 */
package app.translation.coroutines

import app.chat.model.Chat
import app.data.language.Language
import app.translation.repository.TranslationRepository

/**
 * Both selected languages default to TranslationRepository.defaultLanguage while both language
 * lists start empty, so until the lists are filled, neither selected language comes from them.
 */
data class TranslationState(
    val isPaidVersion: Boolean = false,
    val isLoading: Boolean = false,
    val isTyping: Boolean = false,
    val chatText: String = "",
    val chats: List<Chat> = listOf(),
    val message: String = "",
    val isNewChatInitiated: Boolean = false,
    val configTTL: Int = -1,
    val messageLimitPerDay: Int = 0,
    val remainingMessageLimit: Int = 0,
    val rewardedAdsMessageLimitExceed: Boolean = false,
    val rewardedAdsNeedLoad: Boolean = false,
    val slowNetworkIssue: Boolean = false,
    val networkGameOver: Boolean = false,
    val serverError: Boolean = false,
    val tokens: Int = 0,
    val maxTokens: Int = 0,
    val showReviewDialog: Boolean = false,
    val sourceLanguageList: List<Language> = listOf(),
    val targetLanguageList: List<Language> = listOf(),
    val selectedSourceLanguage: Language = TranslationRepository.defaultLanguage,
    val selectedTargetLanguage: Language = TranslationRepository.defaultLanguage
)
