/*
 * Links text-to-speech progress to the fragment's speaking state: an utterance whose id equals the
 * selected position as a string turns the state on when it starts and off when it finishes.
 */
package app.chat.ui

import android.speech.tts.UtteranceProgressListener
import com.obrino.screen.translation.fragments.TranslationFragment

class TtsProgressListener(private val fragment: TranslationFragment) : UtteranceProgressListener() {

    override fun onDone(utteranceId: String?) {
        // Ids are compared with the selection at callback time, so an utterance that ends after
        // the selection has moved leaves the current speaking state alone.
        val position = fragment.selectedPosition.toString()
        if (utteranceId == position) TranslationFragment.setSpeakingState(
            fragment,
            false
        )
    }

    /**
     * Errors leave the speaking state as it is.
     */
    override fun onError(utteranceId: String?) {}

    override fun onStart(utteranceId: String?) {
        val position = fragment.selectedPosition.toString()
        if (utteranceId == position) {
            TranslationFragment.setSpeakingState(
                fragment = fragment,
                speechStarted = true
            )
        }
    }
}
