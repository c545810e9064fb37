/*
 * Handles a microphone tap on the chat screen. Without audio recording permission it only requests
 * it; otherwise it records first-use and usage analytics and starts free-form speech recognition
 * through the activity's launcher. Any throwable from these steps is caught and ignored, so a
 * failure leaves the tap with no visible effect.
 */
package app.ui.actions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.chat.coroutines.UpdateSttFirstUseCoroutine
import app.chat.coroutines.sttFirstUseCoroutine

class MicOnClickHandler(private val activity: ChatActivity) {
    
    suspend fun handle() {
        try {
            if (ContextCompat.checkSelfPermission(
                    activity.baseContext, Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 100 goes back with the permission result; recognition is not
                // started on this path, and handle() returns after the request.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    100)
            } else {
                // runBlocking holds the calling thread until the first-use check returns; a true
                // result is what makes the STT_FirstUse event fire.
                if (runBlocking { activity.chatViewModel.sttFirstUseCoroutine() }) {
                    activity.eventTracker.track(
                        "STT_FirstUse",
                        emptyMap()
                    )
                    val viewModel = activity.chatViewModel
                    // The flag update is launched in the view model scope and not awaited, so the
                    // recognizer intent below can launch before it finishes.
                    viewModel.viewModelScope.launch {
                        UpdateSttFirstUseCoroutine(viewModel)()
                    }
                }

                // The feature value lets the STT_Use event tell the fromLorvaRio entry point
                // (ai_friend) apart from the plain chat one.
                val from = if (activity.chatViewModel.fromLorvaRio) "ai_friend" else "chat"
                activity.chatViewModel.analyticsTracker.track(
                    "STT_Use", mapOf(
                        "feature" to from
                    )
                )
                val speechRecognizerIntent =
                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                speechRecognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )

                // A language hint is added only when languageCode is non-null; with null, no
                // EXTRA_LANGUAGE is put on the intent.
                activity.chatViewModel.languageCode?.let {language ->
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE,
                        language
                    )
                }
                speechRecognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    activity.getString(R.string.label_speech_to_text_say_something)
                )

                // Ask the Speech Recognition engine to detect the
                // language
                speechRecognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_ENABLE_LANGUAGE_DETECTION,
                    true
                )
                // Ask the Speech Recognition engine to switch the
                // languages
                speechRecognizerIntent.putExtra(
                    RecognizerIntent.EXTRA_ENABLE_LANGUAGE_SWITCH,
                    RecognizerIntent.LANGUAGE_SWITCH_HIGH_PRECISION
                )

                // The recognized speech comes back through the callback registered with
                // activityLauncher, not to this method.
                activity.activityLauncher.launch(speechRecognizerIntent)
            }
        } catch (_: Throwable) {

        }
    }
}
