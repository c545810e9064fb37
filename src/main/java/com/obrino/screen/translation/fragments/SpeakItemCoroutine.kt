/*
 * Reads one chat item aloud: it records first-use and usage events, stops any reading in progress,
 * remembers the item's position, detects the text's language on the IO dispatcher and picks a
 * text-to-speech locale before speaking.
 */
package com.obrino.screen.translation.fragments

import android.speech.tts.TextToSpeech
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class SpeakItemCoroutine(
    private val fragment: TranslationFragment,
    private val position: Int,
    private val text: String,
) {

    suspend fun speak() {
        val viewModel = fragment.viewModel
        val first =
            viewModel.ttsFirstUse()
        // The first-use event and its mark run only when ttsFirstUse returns true, and the mark
        // comes after the event.
        if (first) {
            fragment.eventTracker.track(
                "TTS_FirstUse",
                emptyMap()
            )
            viewModel.markTTSFirstUse()
        }

        fragment.eventTracker.track(
            "TTS_Use",
            mapOf("feature" to "translator")
        )
        // A reading already in progress is stopped first, and setSpeakingState(false) runs
        // before the stop so the marks for the old item are cleared.
        if (fragment.textToSpeech.isSpeaking) {
            fragment.setSpeakingState(false)
            fragment.textToSpeech.stop()
        }
        // The position is stored before speaking because it also becomes the utterance id passed
        // to speak.
        fragment.selectedPosition = position
        val language = withContext(Dispatchers.IO) {
            detectLanguage(text)
        }
        // Use the detected language if the device supports it, else the default locale, else US English
        language?.let {
            val availableLocales = Locale.getAvailableLocales()
            // Only language codes are compared, so a detected code such as "fr" matches any French
            // locale whatever its country.
            val supportedLocale = availableLocales.any { it.language == language }
            if (!supportedLocale) {
                val defaultLocale = Locale.getDefault().language
                if (Locale.getAvailableLocales().any { it.language == defaultLocale }) {
                    fragment.textToSpeech.language = Locale.getDefault()
                } else {
                    fragment.textToSpeech.language = Locale.US
                }
            } else {
                // The locale is built from the language code alone, with no country.
                fragment.textToSpeech.language = Locale(language)
            }
        } ?: run {
            fragment.textToSpeech.language = Locale.US
        }
        // QUEUE_FLUSH drops anything still queued, so only this item is read.
        fragment.textToSpeech.speak(
            text,
            TextToSpeech.QUEUE_FLUSH,
            null,
            "${fragment.selectedPosition}"
        )
    }


}
