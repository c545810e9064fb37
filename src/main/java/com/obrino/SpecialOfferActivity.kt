/*
 * Shows a special-offer screen that switches between a loading panel and the offer panel as state
 * arrives from SpecialOfferViewModel. onCreate inflates the layout, checks that each required
 * child view exists, builds the binding and wires the click listeners, then collects the view
 * model's state while the activity is resumed. Each state fills in the price and discount text,
 * shows one-shot toasts, and starts, pauses or resumes a countdown coroutine held in timerJob.
 * After handling a message or timer trigger, the activity writes back to the view model so the
 * same emission is not acted on twice. Back presses and purchase success both lead to
 * openMenuAndFinish.
 */
package com.obrino

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.binding.ActivitySpecialOfferBinding
import app.ui.actions.DispatchingClickListener
import app.ui.actions.SpecialOfferActivityBase
import app.ui.actions.SpecialOfferCloseAction
import app.ui.actions.SpecialOfferTimerCoroutine
import app.ui.actions.ViewClickListener

import analytics.EventTracker

import com.gpt.myquyou.R
import com.obrino.screen.specialoffer.SpecialOfferViewModel

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import listeners.ActionClickDispatcher

@AndroidEntryPoint
class SpecialOfferActivity: SpecialOfferActivityBase() {

    /**
     * Scoped to this activity by viewModels(), so the same instance and its state survive
     * configuration changes.
     */
    val viewModel: SpecialOfferViewModel by viewModels()
    lateinit var binding: ActivitySpecialOfferBinding
    /**
     * Holds the most recently launched countdown; the pause trigger and onDestroy cancel through
     * it.
     */
    private var timerJob: Job? = null
    /**
     * Seconds used when a paused countdown resumes; a value of zero or less means no resume, and
     * onDestroy resets it to zero.
     */
    var timerSeconds: Int = 0

    @Inject
    lateinit var eventTracker: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView attaches it afterwards.
        val view = layoutInflater.inflate(R.layout.activity_special_offer, null, false)
        // Every child of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val backButton = requireChild<ImageView>(R.id.backButton)
        requireChild<CardView>(R.id.benefitList)
        requireChild<LinearLayout>(R.id.cancelContainer)
        requireChild<TextView>(R.id.descriptionText)
        val discountText = requireChild<TextView>(R.id.discountText)
        requireChild<LinearLayout>(R.id.durationContainer)
        requireChild<TextView>(R.id.expiredText)
        requireChild<LinearLayout>(R.id.info_privacy_layout)
        requireChild<ConstraintLayout>(R.id.layout_bottom)
        val layoutLoading = requireChild<LinearLayout>(R.id.layout_loading)
        val layoutSpecialOffer = requireChild<ConstraintLayout>(R.id.layout_special_offer)
        requireChild<LinearLayout>(R.id.minutesContainer)
        val minutesText = requireChild<TextView>(R.id.minutesText)
        requireChild<LinearLayout>(R.id.newPriceContainer)
        val newPriceText = requireChild<TextView>(R.id.newPriceText)
        requireChild<ProgressBar>(R.id.progressBar)
        val purchaseButton = requireChild<ConstraintLayout>(R.id.purchaseButton)
        requireChild<TextView>(R.id.purchaseButtonTitle)
        requireChild<LinearLayout>(R.id.secondsContainer)
        val secondsText = requireChild<TextView>(R.id.secondsText)
        requireChild<LinearLayout>(R.id.specialOfferContainer)
        val tvPrivacyPolicy = requireChild<TextView>(R.id.tv_privacy_policy)
        val tvRestorePurchase = requireChild<TextView>(R.id.tv_restore_purchase)
        val tvTermOfUse = requireChild<TextView>(R.id.tv_term_of_use)
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        // Only these views are kept in the binding; the other lookups above just enforce that the
        // layout contains them.
        binding = ActivitySpecialOfferBinding(
            root, backButton, discountText, layoutLoading, layoutSpecialOffer, minutesText,
            newPriceText, purchaseButton, secondsText, tvPrivacyPolicy, tvRestorePurchase, tvTermOfUse
        )
        setContentView(root)

        // LinkMovementMethod makes links inside these texts respond to taps.
        binding.tvTermOfUse.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()

        binding.backButton.setOnClickListener(DispatchingClickListener(this, 5))

        binding.purchaseButton.setOnClickListener(ActionClickDispatcher(this, 4))

        binding.tvRestorePurchase.setOnClickListener(ViewClickListener(this, 3))

        // Collection is suspended while the activity is not resumed, so UI updates and toasts only
        // run while it is on screen.
        lifecycleScope.launchWhenResumed {
            viewModel.state.collect { offerState ->
                if (!offerState.isLoading) {
                    binding.layoutSpecialOffer.visibility = View.VISIBLE
                    binding.layoutLoading.visibility = View.GONE
                    // If no tier has arrived, newPriceText keeps its previous text.
                    offerState.specialOfferTier?.let { tierDetails ->
                        val price = tierDetails.tier.findOfferOfType2()?.discountedPriceFormatted ?: "-"
                        binding.newPriceText.text = price
                    }
                    val discountText = getString(R.string.special_offer_discount,offerState.discountPercentage)
                    binding.discountText.text = discountText
                    val paint = binding.discountText.paint
                    // Measured after the new text is set, because the gradient width depends on
                    // it: with a 200-pixel string, the two colours run from x=0 to x=200, and
                    // REPEAT tiles the gradient beyond that.
                    val width = paint.measureText(binding.discountText.text.toString())
                    val textShader: Shader = LinearGradient(0f, 0f, width, 0f,
                        intArrayOf(Color.parseColor("#00FF94"),Color.parseColor("#D737FF")),
                        null, Shader.TileMode.REPEAT)
                    paint.shader = textShader
                } else {
                    binding.layoutSpecialOffer.visibility = View.GONE
                    binding.layoutLoading.visibility = View.VISIBLE
                }

                if (!offerState.isLoading && offerState.message.isNotEmpty()) {
                    Toast.makeText(this@SpecialOfferActivity, offerState.message, Toast.LENGTH_SHORT).show()
                    // Clearing the message makes the isNotEmpty check fail on later emissions, so
                    // each message is toasted once.
                    viewModel._state.update { it.copy(message = "") }
                }

                if (!offerState.isLoading && offerState.isPurchaseSuccess) {
                    Toast.makeText(this@SpecialOfferActivity, R.string.label_purchase_subscription_success, Toast.LENGTH_SHORT).show()
                    openMenuAndFinish()
                }

                // A null trigger is ignored; true pauses by cancelling the job, and false resumes
                // from timerSeconds.
                offerState.timerPauseResumeTrigger?.let { action ->
                    if (action) {
                        timerJob?.cancel()
                    } else {
                        // For example, with timerSeconds at 0 nothing is launched, but the trigger
                        // is still cleared below.
                        if (timerSeconds > 0) {
                            val onFinished = SpecialOfferCloseAction(activity = this@SpecialOfferActivity)
                            timerJob = lifecycleScope.launch(
                                block = SpecialOfferTimerCoroutine(
                                    activity = this@SpecialOfferActivity,
                                    secondsLeft = Ref.IntRef().apply { element = timerSeconds },
                                    onFinished = onFinished
                                )
                            )
                        }
                    }
                    // Resets the triggers so the next emission does not repeat the pause or
                    // resume.
                    viewModel.clearTimerTriggers()
                }

                // The trigger is a nullable Boolean, so only an explicit true starts a fresh
                // 120-second countdown.
                if (offerState.timerStartTrigger == true) {
                    val onFinished = SpecialOfferCloseAction(this@SpecialOfferActivity)
                    timerJob = lifecycleScope.launch(
                        block = SpecialOfferTimerCoroutine(
                            activity = this@SpecialOfferActivity,
                            secondsLeft = Ref.IntRef().apply { element = 120 },
                            onFinished = onFinished
                        )
                    )
                    viewModel.clearTimerTriggers()
                }
            }
        }
        // The callback is tied to this activity's lifecycle and enabled from the start, so it
        // replaces the default back behaviour with logging plus openMenuAndFinish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                eventTracker.logEvent("SpecialOffer_Close", emptyMap())
                openMenuAndFinish()
            }
        })
    }

    fun openMenuAndFinish() {
        // With CLEAR_TOP and SINGLE_TOP, an existing MenuActivity in the task has the activities
        // above it removed and receives the intent through onNewIntent instead of being recreated.
        val intent = Intent(this@SpecialOfferActivity, MenuActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        // finish removes this screen, so going back from the menu does not return here.
        finish()
    }

    override fun onDestroy() {
        // Cancels the countdown and zeroes timerSeconds before the base class tears down, so no
        // countdown keeps running and no stale count is left for a resume.
        timerJob?.cancel()
        timerSeconds = 0
        super.onDestroy()
    }
}
