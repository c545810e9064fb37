/*
 * Shows a full-screen dialog that offers GPT-4 access and starts the purchase. onCreateDialog
 * binds the activity-scoped DialogGptViewModel and starts trial observation. It then collects the
 * view model's state to set the button label and, once a purchase succeeds, to return to
 * MenuActivity. The purchase extension either opens the paywall or starts billing for the trial
 * offer, and it writes isLoading and userHasTrial back into the state the collector watches.
 */
package com.obrino.screen.chat.dialoggpt4

import analytics.EventTracker
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import com.obrino.MenuActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.purchase.SubscriptionManager
import trial.observeTrial

@AndroidEntryPoint
class DialogGpt4ChatFragment : Hilt_DialogGpt4ChatFragment() {
    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Set in onCreateDialog. Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DialogGptViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var builder = AlertDialog.Builder(requireContext(), R.style.FullScreenDialog)
        val inflater = layoutInflater
        val mView = inflater.inflate(R.layout.dialog_gpt4_chat_fragment, null)
        builder.setView(mView)
        val alert = builder.create()
        alert.setCanceledOnTouchOutside(false)
        // This view model is scoped to the activity, so its state outlives each dialog instance
        // and is shared with other users of that activity's store.
        viewModel = ViewModelProvider(requireActivity()).get(DialogGptViewModel::class.java)
        // This runs in viewModelScope rather than the fragment's scope, so it keeps going after
        // dismissal until the view model is cleared.
        viewModel.viewModelScope.launch {
            observeTrial(viewModel = viewModel)
        }
        mView.requireViewById<ImageView>(R.id.ivCloseIntroGPT4).setOnClickListener { dismiss() }
        mView.requireViewById<ConstraintLayout>(R.id.purchaseButton).setOnClickListener {
            lifecycleScope.launch {
                viewModel.purchase()
            }
        }

        val purchaseButtonText = mView.requireViewById<TextView>(R.id.purchaseButtonTitle)

        // Collection pauses while the fragment is not resumed. When not loading, a free-trial tier
        // shows label_get_free, and missing details or a tier without a free trial show
        // label_get_pro_account. While loading, the label is left as it was.
        lifecycleScope.launchWhenResumed {
            viewModel.uiStateFlow.collect {
                if (it.isLoading.not()) {
                    if (it.trialDetails != null) {
                        if (it.trialDetails.tier.hasFreeTrial()) {
                            purchaseButtonText.text = getString(R.string.label_get_free)
                        } else {
                            purchaseButtonText.text = getString(R.string.label_get_pro_account)
                        }
                    } else {
                        purchaseButtonText.text = getString(R.string.label_get_pro_account)
                    }

                }
                // userHasTrial is set only by the purchase onSuccess callback. CLEAR_TOP with
                // SINGLE_TOP brings back an existing MenuActivity and removes the activities above
                // it. The dialog is then dismissed.
                if (it.isLoading.not() && it.userHasTrial) {
                    Toast.makeText(
                        activity,
                        R.string.label_purchase_subscription_success,
                        Toast.LENGTH_SHORT
                    ).show()
                    val intent = Intent(activity, MenuActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    dismiss()
                }
            }
        }
        return alert

    }


    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        // MATCH_PARENT both ways makes the dialog fill the screen. This runs in onStart, after the
        // dialog is created.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


    }

    /** The purchase button's work, run in a coroutine scope by MultiActionClickListener case 2. */
    class PurchaseClickHandler(private val fragment: DialogGpt4ChatFragment) : suspend (CoroutineScope) -> Unit {
        /**
         * The scope argument is ignored. with(fragment) is needed because purchase is a private
         * extension declared inside the fragment. The call throws if onCreateDialog has not yet
         * set viewModel.
         */
        override suspend fun invoke(scope: CoroutineScope) = with(fragment) { viewModel.purchase() }
    }

    private fun DialogGptViewModel.purchase() {
        // Without trial details there is no offer to buy directly, so the paywall opens instead.
        // Both branches do nothing while the fragment has no activity.
        if (uiStateFlow.value.trialDetails == null) {
            activity?.let {
                this@DialogGpt4ChatFragment.subscriptionManager.showPaywall(it, "GPT4Dialog", false, "GPT4Dialog")
            }
        } else {
            eventTracker.logEvent("DirectTrialOpen", mapOf("source" to "gpt-4"))

            activity?.let { activity ->
                val trialDetails = uiState.value.trialDetails
                // If the tier has no trial offer, only the analytics event is logged: isLoading
                // stays false and no purchase starts.
                val offer =
                    trialDetails?.tier?.findTrialOffer()
                if (trialDetails != null && offer != null) {
                    // While isLoading is true, the collector neither changes the label nor
                    // navigates; onSuccess or onError clears the flag.
                    uiState.update { it.copy(isLoading = true) }
                    // Uses the view model's subscription manager for the purchase flow
                    subscriptionManager.purchase(
                        activity = activity,
                        productId = trialDetails.tier.tierId,
                        basePlanId = offer.offerToken,
                        onSuccess = {
                            uiState.update { state -> state.copy(isLoading = false, userHasTrial = true) }
                        },
                        onError = {
                            uiState.update { state -> state.copy(isLoading = false) }
                        }
                    )
                }
            }
        }
    }

    companion object {
        const val initialValue = 0
    }
}
