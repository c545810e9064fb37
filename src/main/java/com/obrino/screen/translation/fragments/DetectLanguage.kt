package com.obrino.screen.translation.fragments

/**
 * Guesses the language of a text from the script of its first letter that is not Latin; Latin
 * text gives null, so the speaker keeps the default locale.
 */
fun detectLanguage(text: String): String? {
    for (ch in text) {
        if (!Character.isLetter(ch)) continue
        when (Character.UnicodeScript.of(ch.code)) {
            Character.UnicodeScript.HAN -> return "zh"
            Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> return "ja"
            Character.UnicodeScript.HANGUL -> return "ko"
            Character.UnicodeScript.ARABIC -> return "ar"
            Character.UnicodeScript.CYRILLIC -> return "ru"
            Character.UnicodeScript.DEVANAGARI -> return "hi"
            Character.UnicodeScript.BENGALI -> return "bn"
            else -> {}
        }
    }
    return null
}
