/*
 * Sets the activity's TextToSpeech language to US English once the engine initialises with any
 * status other than ERROR; on ERROR nothing changes.
 */
package app.ui.actions

import android.speech.tts.TextToSpeech
import com.obrino.ChatActivity
import java.util.Locale

class TtsInitListener(private val activity: ChatActivity) :
    TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status != TextToSpeech.ERROR) {
            activity.textToSpeech.language = Locale.US
        }
    }
}
