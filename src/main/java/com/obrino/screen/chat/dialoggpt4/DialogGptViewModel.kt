/*
 * Holds the GPT-4 dialog's trial state as a writable TrialState flow, with a read-only view for
 * collectors, plus the subscription manager the purchase flow uses.
 */
package com.obrino.screen.chat.dialoggpt4

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.purchase.SubscriptionManager
import trial.TrialState

@HiltViewModel
class DialogGptViewModel @Inject constructor(
    val subscriptionManager: SubscriptionManager,
) : ViewModel() {


    val uiState = MutableStateFlow(TrialState())

    val uiStateFlow = uiState.asStateFlow()


}
