package language

import app.translation.repository.TranslationRepository

object LanguageNames {
    /**
     * The English name of a language code; an unknown code is shown as it is.
     */
    @JvmStatic
    fun languageName(code: String): String =
        TranslationRepository.languages.firstOrNull { it.code == code }?.name ?: code
}
