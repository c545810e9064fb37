/*
 * Toggles the ChatActivity's speaking state on the UI thread when an utterance starts or finishes,
 * but only if its ID equals the selected message index as a string, e.g. "3" for index 3; errors
 * are ignored.
 */
package app.ui.actions

import android.speech.tts.UtteranceProgressListener
import com.obrino.ChatActivity

class SpeechProgressListener(private val activity: ChatActivity) :
    UtteranceProgressListener() {
    override fun onDone(str: String?) {
        if (str == activity.selectedMessageIndex.toString()) {
            activity.runOnUiThread { activity.setSpeakingState(false) }
        }
    }

    override fun onError(str: String?) {
    }

    override fun onStart(str: String?) {
        if (str == activity.selectedMessageIndex.toString()) {
            activity.runOnUiThread { activity.setSpeakingState(true) }
        }
    }
}
