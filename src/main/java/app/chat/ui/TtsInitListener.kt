/*
 * Sets the fragment's text-to-speech language to US English for any init status except ERROR, and
 * leaves the language untouched when init fails.
 */
package app.chat.ui

import android.speech.tts.TextToSpeech
import com.obrino.screen.translation.fragments.TranslationFragment
import java.util.Locale

class TtsInitListener(private val fragment: TranslationFragment) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        when (status) {
            TextToSpeech.ERROR -> {}
            else -> fragment.textToSpeech.language = Locale.US
        }
    }
}
