package app.settings

import com.obrino.screen.settings.language.SettingLanguageViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import voice.language.SaveUserVoiceLanguageList

/**
 * Parses and filters device-supported voice languages
 */
class VoiceLanguageParser(
    private val viewModel: SettingLanguageViewModel,
    private val voiceLanguages: List<String>
) {

    private companion object {
        const val LANGUAGE_SEPARATOR = "-"
        const val MIN_LANGUAGE_PARTS = 2
    }

    suspend fun parse() {
        // Extract unique language codes from device voice languages
        val parsedLanguageCodes = extractLanguageCodes(voiceLanguages)

        // Build language items from parsed language codes
        val languageItems = viewModel.buildLanguageItems(parsedLanguageCodes)

        // Codes are saved on IO before the list is published to state.
        withContext(Dispatchers.IO) {
            SaveUserVoiceLanguageList(viewModel.repository, parsedLanguageCodes)()
        }

        viewModel._state.update {
            it.copy(languageList = languageItems)
        }
    }

    /**
     * Parse language codes from device voice languages
     * Format: "iw-IL" → "iw"
     */
    private fun extractLanguageCodes(languages: List<String>): List<String> {
        // For "en-US", "en-GB", "fr-FR", "de", this gives ["en", "fr"]: entries without "-" are
        // dropped, and distinct keeps first-occurrence order.
        return languages
            .mapNotNull { fullLanguageCode ->
                val languageParts = fullLanguageCode.split(LANGUAGE_SEPARATOR)
                if (languageParts.size >= MIN_LANGUAGE_PARTS) {
                    languageParts.first()
                } else null
            }
            .distinct()
    }
}
