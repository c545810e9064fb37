/*
 * Shows a consent screen with a link-enabled label, a start button and a pulsing shape behind it,
 * and opens ForceUpdateActivity when the consent state asks for a newer version. While the
 * activity is resumed, onCreate collects the view model's consent state into StatusCollector,
 * which calls launchForceUpdate. That call logs an event off the main thread and starts the update
 * screen for a result under request code 5678. onActivityResult closes this screen only for an OK
 * result with "exit" set true, and the pulse animation starts in onCreate, pauses in onPause and
 * resumes in onResume.
 */
package com.obrino

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.ui.actions.ConsentActivityBase
import app.ui.actions.AbValues
import app.ui.actions.DispatchingClickListener
import com.gpt.myquyou.R
import com.obrino.screen.consent.ConsentViewModel
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsentActivity : ConsentActivityBase() {
    internal val viewModel: ConsentViewModel by viewModels()

    lateinit var eventTracker: EventTracker

    var abValues: AbValues? = null

    private lateinit var consentLabel: TextView
    private lateinit var startButton: Button

    private lateinit var animationButtonBackground: View

    private val buttonAnimator: AnimatorSet = AnimatorSet()

    companion object {
        // Logging runs on Dispatchers.IO in the activity's lifecycle scope, so the update screen
        // starts without waiting for it; eventTracker must already be assigned or the lateinit
        // read throws.
        fun launchForceUpdate(activity: ConsentActivity, isUpdateRequired: Boolean) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.eventTracker.logEvent(
                    "ConsentUpdateEvent",
                    mapOf("isUpdateRequired" to isUpdateRequired)
                )
            }
            // The result is checked in onActivityResult under request code 5678.
            safedkStartActivityForResult(
                activity,
                Intent(activity, ForceUpdateActivity::class.java).apply {
                    putExtra("isUpdateRequired", isUpdateRequired)
                },
                5678
            )
        }

        @JvmStatic
        fun safedkStartActivityForResult(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ForceUpdateActivity sets "exit" only when back is pressed on a required update with back
        // enabled; declining an optional update returns "close" instead, so this screen stays open
        // then.
        if (requestCode == 5678 && resultCode == RESULT_OK && data?.getBooleanExtra(
                "exit", false
            ) == true
        ) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent)

        try {
            consentLabel = findViewById(R.id.consentLabel)
            startButton = findViewById(R.id.startButton)
            animationButtonBackground = findViewById(R.id.animationButtonBackground)


            // LinkMovementMethod lets link spans in the label's text respond to taps.
            consentLabel.movementMethod = LinkMovementMethod.getInstance()
            startButton.setOnClickListener(DispatchingClickListener(this, 1))

            // launchWhenResumed suspends collection whenever the activity drops below resumed, so
            // states are only handled while this screen is in front; the collector keeps a
            // reference to this activity.
            lifecycleScope.launchWhenResumed {
                viewModel.consentStateFlow.collect(StatusCollector(this@ConsentActivity))
            }

        } catch (e: Exception) {}

        // Width eases from full size to 75% and back over 350 ms each way; REVERSE with INFINITE
        // repeats makes it shrink and regrow without end.
        val leftRightAnimator = ObjectAnimator.ofFloat(
            animationButtonBackground, "scaleX", 1.0f, 0.75f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 350
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }
        // Height shrinks further, to 50%, on the same 350 ms timing, so both axes stay in step.
        val topBottomAnimator = ObjectAnimator.ofFloat(
            animationButtonBackground, "scaleY", 1.0f, 0.5f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 350
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }

        // Holding both in one set lets onPause and onResume stop and restart the pair together.
        buttonAnimator.playTogether(leftRightAnimator, topBottomAnimator)
        buttonAnimator.start()
    }

    override fun onPause() {
        // Pausing stops the endless animation while the screen is not in front; resume continues
        // from where it stopped.
        buttonAnimator.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        buttonAnimator.resume()
    }
}
