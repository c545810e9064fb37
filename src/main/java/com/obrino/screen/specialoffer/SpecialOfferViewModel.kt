/*
 * Holds the special-offer screen state in a StateFlow, starts the offer fetch when the view model
 * is created, and lets the screen clear its timer triggers once they have been handled.
 */
package com.obrino.screen.specialoffer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import events.EventTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import offer.SpecialOfferState
import offer.fetchSpecialOffer
import app.purchase.SubscriptionManager

class SpecialOfferViewModel(val subscriptionManager: SubscriptionManager, val eventTracker: EventTracker) : ViewModel() {
    val _state = MutableStateFlow(SpecialOfferState())
    val state: StateFlow<SpecialOfferState> = _state.asStateFlow()

    init {
        // Launched once per view model instance and cancelled with viewModelScope when the view
        // model is cleared.
        viewModelScope.launch {
            fetchSpecialOffer()
        }
    }

    /**
     * Clears both timer triggers. compareAndSet is retried until no concurrent write slipped in
     * between the read and the swap.
     */
    fun clearTimerTriggers() {
        while (true) {
            val oldItem = _state.value
            // copy keeps every other field, so only the two triggers are reset.
            val newItem = oldItem.copy(timerPauseResumeTrigger = null, timerStartTrigger = null)
            if (_state.compareAndSet(oldItem, newItem)) {
                break
            }
        }
    }
}
