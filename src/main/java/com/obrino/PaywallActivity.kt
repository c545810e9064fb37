/*
 * Shows a subscription paywall and renders it from the view model's uiState. onCreate inflates the
 * layout, checks that each required child exists, builds the binding, wires the click listeners
 * and both RecyclerViews, then collects uiState while resumed to switch between loading, tiers,
 * empty state, purchase-button text, messages and purchase success. renderBenefits scrolls the
 * benefit carousel for as long as uiState reports autoScrollIsRunning; onPause clears that flag
 * through the view model, which ends the loop. Back presses go through closePaywall, which logs
 * the close and finishes.
 */
package com.obrino

import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import billing.setFormattedAllowedAmountToBillingPeriod
import com.gpt.myquyou.R
import com.obrino.screen.paywall.PaywallViewModel
import app.binding.ActivityPaywallBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listeners.ActionClickDispatcher
import listeners.ClickDispatcher
import app.ui.actions.BenefitAdapter
import app.ui.actions.DispatchingClickListener
import app.ui.actions.PaywallBenefitsCoroutine
import app.ui.actions.PaywallActivityBase
import app.ui.actions.TierListAdapter
import app.ui.actions.ViewClickListener
import java.util.regex.Pattern

class PaywallActivity : PaywallActivityBase() {

    /**
     * Must be assigned before onCreate's collector or closePaywall touch it; reading an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var eventTracker: EventTracker
    private lateinit var viewBinding: ActivityPaywallBinding
    val viewModel: PaywallViewModel by viewModels()
    /**
     * Stays true until the first non-loading state submits the benefit list, so later emissions do
     * not resubmit it.
     */
    private var benefitsPending: Boolean = true
    private val benefitListAdapter: BenefitAdapter by lazy { BenefitAdapter() }
    /**
     * Built lazily with a TierSelectionHandler that wraps this same viewModel, so the adapter and
     * the activity share one state holder.
     */
    private val tierAdapter: TierListAdapter by lazy {
        TierListAdapter(
            TierSelectionHandler(viewModel)
        )
    }
    /**
     * Evaluates to false when the intent has no extras or lacks the key, so closePaywall then only
     * logs and finishes.
     */
    private val firstLaunch: Boolean by lazy {
        intent.extras?.getBoolean("firstLaunch") ?: false
    }

    // Keeps the benefit carousel moving while the state asks for auto-scrolling
    suspend fun renderBenefits() {
        // The flag is re-read on every pass, so setAutoScrollRunning(false) stops the loop within
        // one 50 ms step.
        while (viewModel.uiState.value.autoScrollIsRunning) {
            // Moves 15 px to the right per step, about 300 px per second at the 50 ms delay below.
            if (viewBinding.benefitListView.canScrollHorizontally(1))
                viewBinding.benefitListView.smoothScrollBy(15, 0)
            else {
                // The cast relies on the horizontal LinearLayoutManager set in onCreate.
                val layoutManager = viewBinding.benefitListView.layoutManager as LinearLayoutManager
                // Nothing happens on this pass when no item is visible.
                layoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }?.let { wrappened ->
                    benefitListAdapter.currentList.let {
                        // Splits the current list at the first visible index; for example, index 3
                        // of 8 items gives items 0–2 and 3–7, which are resubmitted joined in that
                        // order.
                        val subList1 = it.subList(0, wrappened)
                        val subList2 = it.subList(wrappened, it.size)
                        benefitListAdapter.submitList(subList1 + subList2)
                    }
                }
            }
            // Paces the loop and is the suspension point that lets the coroutine yield between
            // steps.
            delay(50)
        }
    }

    fun closePaywall() {
        // On first launch, SplashActivity is opened with skipVersionCheck before this screen
        // finishes.
        if (firstLaunch) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("skipVersionCheck", true)
            startActivity(intent)
        }
        eventTracker.track("PaywallClose", emptyMap())
        finish()
    }

    // Looks up a required child of the inflated layout, failing with the missing view's resource name
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView attaches it below.
        val root = layoutInflater.inflate(R.layout.activity_paywall, null, false)
        // Calls whose result is dropped only verify that the view exists, throwing with its
        // resource name if it is absent.
        requireChild<TextView>(root, R.id.accessText)
        val backButton = requireChild<ImageView>(root, R.id.backButton)
        val benefitListView = requireChild<RecyclerView>(root, R.id.benefitListView)
        val contentLayout = requireChild<ScrollView>(root, R.id.content_layout)
        val descAdditionalLayout = requireChild<LinearLayout>(root, R.id.desc_additional_layout)
        val emptyStateLayout = requireChild<LinearLayout>(root, R.id.empty_state_layout)
        requireChild<TextView>(root, R.id.getText)
        val infoPrivacyLayout = requireChild<LinearLayout>(root, R.id.info_privacy_layout)
        requireChild<ImageView>(root, R.id.paywallBackground)
        requireChild<CardView>(root, R.id.proContainer)
        val productListLayout = requireChild<LinearLayout>(root, R.id.product_list_layout)
        requireChild<ProgressBar>(root, R.id.progressBar)
        val progressLayout = requireChild<LinearLayout>(root, R.id.progress_layout)
        val purchaseButton = requireChild<ConstraintLayout>(root, R.id.purchaseButton)
        val purchaseButtonSubTitle = requireChild<TextView>(root, R.id.purchaseButtonSubTitle)
        val purchaseButtonTitle = requireChild<TextView>(root, R.id.purchaseButtonTitle)
        val reloadButton = requireChild<RelativeLayout>(root, R.id.reloadButton)
        requireChild<ImageView>(root, R.id.synchronizeIcon)
        requireChild<TextView>(root, R.id.textReload)
        val tierListView = requireChild<RecyclerView>(root, R.id.tierListView)
        val tvPrivacyPolicy = requireChild<TextView>(root, R.id.tv_privacy_policy)
        val tvRestorePurchase = requireChild<TextView>(root, R.id.tv_restore_purchase)
        val tvTermOfUse = requireChild<TextView>(root, R.id.tv_term_of_use)
        // Assumes the layout root is a ConstraintLayout; any other root throws ClassCastException.
        val rootLayout = root as ConstraintLayout
        viewBinding = ActivityPaywallBinding(
            rootLayout, backButton, benefitListView, contentLayout,
            descAdditionalLayout, emptyStateLayout, infoPrivacyLayout, productListLayout,
            progressLayout, purchaseButton, purchaseButtonSubTitle, purchaseButtonTitle, reloadButton,
            tierListView, tvPrivacyPolicy, tvRestorePurchase, tvTermOfUse
        )
        setContentView(rootLayout)

        // Each listener receives this activity and an integer code; which action runs is decided
        // inside those listener classes.
        viewBinding.backButton.setOnClickListener(ClickDispatcher(this, 3))
        viewBinding.purchaseButton.setOnClickListener(DispatchingClickListener(this, 3))
        viewBinding.tvRestorePurchase.setOnClickListener(ActionClickDispatcher(this, 2))
        // LinkMovementMethod makes links inside these texts clickable.
        viewBinding.tvTermOfUse.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()

        with(viewBinding.benefitListView) {
            adapter = benefitListAdapter
            // No item animations run when the lists are resubmitted.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@PaywallActivity, LinearLayoutManager.HORIZONTAL, false)
            viewBinding.tierListView.adapter = tierAdapter
            viewBinding.tierListView.itemAnimator = null
            viewBinding.tierListView.layoutManager = LinearLayoutManager(this@PaywallActivity, LinearLayoutManager.VERTICAL, false)
        }

        viewBinding.reloadButton.setOnClickListener(ViewClickListener(this, 1))

        // Collection runs only while the activity is resumed and suspends otherwise.
        lifecycleScope.launchWhenResumed {
            viewModel.uiState.collect { state ->
                val loading = state.isLoading
                val tiers = state.tiers
                if (loading.not()) {
                    // The list is doubled with renamed ids so both copies can sit in one adapter;
                    // for example, [a, b] becomes [a_duplicate, b_duplicate, a, b].
                    if (benefitsPending) {
                        val benefits = state.benefits.map {
                            it.copy(
                                benefitId = "${it.benefitId}_duplicate"
                            )
                        }
                        benefitListAdapter.submitList(benefits + state.benefits)
                        benefitsPending = false
                    }
                    // A new coroutine is launched on every non-loading emission.
                    lifecycleScope.launch { PaywallBenefitsCoroutine(this@PaywallActivity) }
                    // An empty tier list hides the product, privacy and description sections,
                    // shows the empty state and logs NetworkError.
                    if (tiers.isNotEmpty()) {
                        viewBinding.productListLayout.visibility = View.VISIBLE
                        viewBinding.infoPrivacyLayout.visibility = View.VISIBLE
                        viewBinding.descAdditionalLayout.visibility = View.VISIBLE
                        viewBinding.emptyStateLayout.visibility = View.GONE
                        tierAdapter.submitList(tiers)
                    } else {
                        viewBinding.productListLayout.visibility = View.GONE
                        viewBinding.infoPrivacyLayout.visibility = View.GONE
                        viewBinding.descAdditionalLayout.visibility = View.GONE
                        viewBinding.emptyStateLayout.visibility = View.VISIBLE
                        eventTracker.track("NetworkError", emptyMap())
                    }

                    // Only the first selected tier drives the purchase button text.
                    tiers.find { it.isSelected }?.let { newTier ->
                        val tier = newTier.tier
                        // A non-null result means a trial offer, so the title becomes the
                        // free-trial label and the subtitle describes the trial period and price.
                        tier.findOfferOfType1()?.let {
                            viewBinding.purchaseButtonTitle.text = getString(R.string.label_try_for_free_button)
                            val freeTrialPeriod = it.trialPeriod
                            val billingPeriod = tier.billingPeriod
                            val currencyLocale = tier.priceFormatted
                            val formattedBillingPeriod = setFormattedAllowedAmountToBillingPeriod(billingPeriod, currencyLocale)
                            val text = try {
                                // Accepts "P", one or two digits and a unit letter. For example,
                                // "P7D" gives unit "D" and count "7" and uses the days string;
                                // "P2W" uses the weeks string; "P1M" matches but falls back to the
                                // generic trial text; "P100D" does not match.
                                if (Pattern.compile("(P\\d{1,2}[DWMY])").matcher(freeTrialPeriod).matches()) {
                                    val unit = freeTrialPeriod.takeLast(1)
                                    val unitString = freeTrialPeriod.removePrefix("P").removeSuffix(unit)
                                    if (unit == "D") {
                                        getString(R.string.label_subscription_trial_period_days_with_price,
                                            unitString,
                                            formattedBillingPeriod)
                                    } else if (unit == "W") {
                                        getString(R.string.label_subscription_trial_period_weeks_with_price,
                                            unitString,
                                            formattedBillingPeriod)
                                    } else {
                                        getString(R.string.label_subscription_paywall_free_trial)
                                    }
                                } else {
                                    getString(R.string.label_subscription_paywall_free_trial)
                                }
                            } catch (ex: Exception) {
                                getString(R.string.label_subscription_paywall_free_trial)
                            }
                            viewBinding.purchaseButtonSubTitle.visibility = View.VISIBLE
                            viewBinding.purchaseButtonSubTitle.text = text
                        } ?: kotlin.run {
                            viewBinding.purchaseButtonTitle.text = getString(R.string.label_subscription_purchase_continue)
                            viewBinding.purchaseButtonSubTitle.visibility = View.GONE
                        }
                    }
                }
                // Runs on every emission, including while loading; the button is enabled only when
                // some tier is selected.
                viewBinding.purchaseButton.isEnabled = tiers.any { it.isSelected }
                // The content and the progress layout are mutually exclusive: exactly one of them
                // is visible.
                if (loading) {
                    viewBinding.contentLayout.visibility = View.GONE
                    viewBinding.progressLayout.visibility = View.VISIBLE
                } else {
                    viewBinding.contentLayout.visibility = View.VISIBLE
                    viewBinding.progressLayout.visibility = View.GONE
                }
                // The message is cleared after being shown, so the next emission does not show the
                // same toast again.
                if (loading.not() && state.message.isNotEmpty()) {
                    Toast.makeText(this@PaywallActivity, state.message, Toast.LENGTH_SHORT).show()
                    viewModel.state.update { it.copy(message = "") }
                }
                // On success, MenuActivity is started with CLEAR_TOP and SINGLE_TOP, which reuses
                // an existing instance and removes the activities above it, and then this screen
                // finishes.
                if (loading.not() && state.isPurchaseSuccess) {
                    Toast.makeText(this@PaywallActivity, R.string.label_purchase_subscription_success, Toast.LENGTH_SHORT).show()
                    val homeScreen = Intent(this@PaywallActivity, MenuActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    startActivity(homeScreen)
                    finish()
                }
            }
        }

        // Back presses always route through closePaywall, so the close event and the first-launch
        // redirect are not skipped.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = closePaywall()
        })
    }

    override fun onPause() {
        // The flag is cleared before super.onPause so renderBenefits exits its loop instead of
        // scrolling while paused.
        viewModel.setAutoScrollRunning(false)
        super.onPause()
    }
}
