/*
 * Keeps the paywall screen's state in one state flow. Construction seeds six benefits, each
 * pairing an id and a drawable with title and caption getters. It then launches fetchTiersJob in
 * viewModelScope with this view model passed in, so the job is cancelled when the view model is
 * cleared. The screen reads uiState and reports its auto-scroll status through
 * setAutoScrollRunning.
 */
package com.obrino.screen.paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.paywall.Benefit
import app.paywall.ChatHistoryCaptionGetter
import app.paywall.ChatHistoryLabelGetter
import app.paywall.FairyTalesCaptionGetter
import app.paywall.FairyTalesTitleGetter
import app.paywall.fetchTiersJob
import app.paywall.FullAccessCaptionGetter
import app.paywall.FullAccessTitleGetter
import app.paywall.Gpt4CaptionGetter
import app.paywall.Gpt4TitleGetter
import app.paywall.NoAdsCaptionGetter
import app.paywall.NoAdsTitleGetter
import app.paywall.PaywallState
import app.paywall.UnlimitedChatCaptionGetter
import app.paywall.UnlimitedChatTitleGetter
import app.purchase.SubscriptionManager
import tracking.EventTracker

/**
 * View model on Paywall Screen
 */
class PaywallViewModel(
	val subscriptionManager: SubscriptionManager,
	val eventTracker: EventTracker
) : ViewModel() {

	/**
	 * This is public and mutable, so code given this view model can write to it; observers should
	 * read uiState.
	 */
	val state = MutableStateFlow(PaywallState())
	val uiState: StateFlow<PaywallState> = state.asStateFlow()

	// Fill in the benefit list and start the background job
	init {
		// update retries until its copy is applied, so a concurrent write from the job launched
		// below is not lost.
		state.update {
			it.copy(
				benefits = arrayListOf(
					Benefit("no_ads", R.drawable.ic_benefit_ads, NoAdsTitleGetter, NoAdsCaptionGetter),
					Benefit("gpt_4", R.drawable.ic_rocket, Gpt4TitleGetter, Gpt4CaptionGetter),
					Benefit("unlimited_chat", R.drawable.ic_benefit_chat, UnlimitedChatTitleGetter, UnlimitedChatCaptionGetter),
					Benefit("full_access", R.drawable.ic_medieval_crown, FullAccessTitleGetter, FullAccessCaptionGetter),
					Benefit("chat_history", R.drawable.ic_time_machine, ChatHistoryLabelGetter, ChatHistoryCaptionGetter),
					Benefit("fairy_tales", R.drawable.ic_open_book, FairyTalesTitleGetter, FairyTalesCaptionGetter),
				)
			)
		}

		// Runs FetchTiersJob in the view model scope
		viewModelScope.launch { fetchTiersJob(this@PaywallViewModel) }
	}

	fun setAutoScrollRunning(running: Boolean) {
		// Only the auto-scroll flag changes; copy keeps the benefits and every other field as they
		// are.
		state.update {
			it.copy(autoScrollIsRunning = running)
		}
	}
}
