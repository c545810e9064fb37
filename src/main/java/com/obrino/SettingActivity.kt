/*
 * Drives the settings screen. It inflates the layout by hand, checks that every expected view is
 * present, builds ActivitySettingBinding from them, gives each row a click handler and collects
 * the view model's state while resumed. Each resume asks the view model to load the subscription
 * status. Each emitted SettingsState switches between the progress layout and the menu, shows or
 * hides the subscription banner, opens RestorePurchaseDialog when a restore message is present,
 * and leaves after a completed purchase. Back, close, a successful restore and a completed
 * purchase all exit through goToMenu, which starts MenuActivity and finishes this activity.
 */
package com.obrino

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.gpt.myquyou.R
import com.obrino.screen.settings.SettingsViewModel
import com.obrino.util.subscriptionbanner.SubscriptionBannerView
import app.binding.ActivitySettingBinding
import kotlinx.coroutines.flow.FlowCollector
import app.settings.SettingsState
import tracking.EventTracker
import app.ui.actions.SettingActivityBase
import app.settings.restorePurchase
import app.ui.actions.DispatchingClickListener
import app.ui.actions.MultiActionClickListener
import app.ui.actions.SettingClickListener
import app.ui.actions.ViewClickListener
import listeners.ActionClickDispatcher
import listeners.ClickDispatcher

class SettingActivity : SettingActivityBase() {

    private lateinit var binding: ActivitySettingBinding
    /**
     * The viewModels delegate scopes the model to this activity, so its state outlives
     * configuration changes.
     */
    val viewModel by viewModels<SettingsViewModel>()
    /**
     * Built at construction time, before onCreate has run.
     */
    var eventTracker: EventTracker = EventTracker(this)

    override
    fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The parent is null because the root is later installed with setContentView.
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)

        // Looks up a child view, failing with its resource name when the layout lacks it.
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val subscriptionBanner = required<SubscriptionBannerView>(R.id.bannerSubscription)
        val btnClose = required<ImageView>(R.id.btn_close)
        val btnDisplayLanguage = required<ConstraintLayout>(R.id.btn_display_language)
        val btnPrivacyPolicy = required<RelativeLayout>(R.id.btn_privacy_policy)
        val btnRateUs = required<RelativeLayout>(R.id.btn_rate_us)
        val btnRestorePurchase = required<RelativeLayout>(R.id.btn_restore_purchase)
        val btnTermOfUse = required<RelativeLayout>(R.id.btn_term_of_use)
        val btnVoiceLanguage = required<ConstraintLayout>(R.id.btn_voice_language)
        // Views whose references are discarded are looked up only so that a layout missing any of
        // them fails at once.
        required<ImageView>(R.id.imageView3)
        required<ImageView>(R.id.imageView4)
        val layoutMenuContent = required<LinearLayout>(R.id.layout_menu_content)
        required<ProgressBar>(R.id.progressBar)
        val progressLayout = required<LinearLayout>(R.id.progress_layout)
        required<ConstraintLayout>(R.id.toolbar)
        val topLayout = required<LinearLayout>(R.id.top_layout)
        required<TextView>(R.id.tvSettingTitle)
        required<TextView>(R.id.tv_title)
        val root = view as ConstraintLayout
        // Arguments are positional and must follow the order of the ActivitySettingBinding
        // constructor.
        binding = ActivitySettingBinding(
            root,
            subscriptionBanner,
            btnClose,
            btnDisplayLanguage,
            btnPrivacyPolicy,
            btnRateUs,
            btnRestorePurchase,
            btnTermOfUse,
            btnVoiceLanguage,
            layoutMenuContent,
            progressLayout,
            topLayout
        )
        setContentView(root)

        // The callback is enabled from the start, so back always goes through goToMenu instead of
        // only finishing this activity.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToMenu()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)

        binding.btnClose.setOnClickListener {
            goToMenu()
        }

        binding.btnDisplayLanguage.setOnClickListener {
            // Each row builds a new listener object on every click, passes it this activity and a
            // fixed integer, and forwards the clicked view.
            ClickDispatcher(this, 4).onClick(it)
        }

        binding.btnVoiceLanguage.setOnClickListener {
            DispatchingClickListener(this, 4).onClick(it)
        }

        binding.btnPrivacyPolicy.setOnClickListener {
            ActionClickDispatcher(this, 3).onClick(it)
        }

        binding.btnRateUs.setOnClickListener {
            ViewClickListener(this, 2).onClick(it)
        }

        binding.btnTermOfUse.setOnClickListener {
            MultiActionClickListener(this, 1).onClick(it)
        }

        binding.btnRestorePurchase.setOnClickListener {
            // The restore dialog is opened only from StatusCollector, when the state carries a
            // restore message.
            restorePurchase(viewModel, this)
        }

        binding.subscriptionBanner.setOnClickListener {
            SettingClickListener(this, 1).onClick(it)
        }

        // Collection runs only while the activity is resumed and is suspended otherwise, which
        // matches the reload done in onResume.
        lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect(StatusCollector(this@SettingActivity))
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, and OK always runs the
     * callback.
     */
    private fun showRestoreDialog(activity: SettingActivity, isSuccess: Boolean, message: String) {
        val dialog = RestorePurchaseDialog()
        dialog.isCancelable = false
        // These keys must match the ones RestorePurchaseDialog reads, or it falls back to the
        // failure icon and an empty message.
        dialog.arguments = bundleOf("is_success" to isSuccess, "message" to message)
        dialog.callback = {
            if (isSuccess) {
                // Only a successful restore leaves the screen; after a failure the user stays in
                // settings.
                activity.goToMenu()
            }
        }
        dialog.show(activity.supportFragmentManager, "restore_purchase_dialog")
    }

    fun goToMenu() {
        startActivity(Intent(this, MenuActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the first one after onCreate.
        viewModel.loadSubscriptionStatus()
    }

    inner class StatusCollector(
        private val activity: SettingActivity
    ) : FlowCollector<SettingsState> {
        override suspend fun emit(value: SettingsState) {
            // While loading, both the menu and the top area are hidden and only the progress
            // layout is visible.
            if (value.isLoading) {
                activity.binding.layoutMenuContent.visibility = View.GONE
                activity.binding.topLayout.visibility = View.GONE
                activity.binding.progressLayout.visibility = View.VISIBLE
            } else {
                activity.binding.layoutMenuContent.visibility = View.VISIBLE
                activity.binding.topLayout.visibility = View.VISIBLE
                activity.binding.progressLayout.visibility = View.GONE
            }
            // The banner shows only when the version is not paid and a free-trial tier exists. For
            // example, isPaidVersion false with freeTrialTier null hides it.
            if (value.isPaidVersion || value.freeTrialTier == null) {
                activity.binding.subscriptionBanner.visibility = View.GONE
            } else {
                activity.binding.subscriptionBanner.visibility = View.VISIBLE
            }
            // If both messages are set, the success dialog wins. Each branch calls reset() right
            // after queuing the dialog.
            if (value.restorePurchaseSuccessMessage.isNotEmpty()) {
                showRestoreDialog(activity, true, value.restorePurchaseSuccessMessage)
                activity.viewModel.reset()
            } else if (value.restorePurchaseErrorMessage.isNotEmpty()) {
                showRestoreDialog(activity, false, value.restorePurchaseErrorMessage)
                activity.viewModel.reset()
            }
            // A completed purchase is acted on only once loading has finished: a toast is shown
            // and the screen leaves for the menu.
            if (!value.isLoading && value.isPurchaseSuccess) {
                Toast.makeText(
                    this@SettingActivity,
                    R.string.label_purchase_subscription_success,
                    Toast.LENGTH_SHORT
                ).show()
                activity.goToMenu()
            }
        }

    }
}
