/*
 * Handles the choice of an AI friend. A locked profile opens a paywall. An unlocked one logs an
 * analytics event if its id is one of three known ids, then shows an interstitial when ads are
 * enabled or opens the chat at once.
 */
package com.obrino.screen.menu.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import home.AiFriend

class LorvaRioSelectListener(
    private val fragment: LorvaRioFragment,
) : Function1<AiFriend, Unit> {
    override fun invoke(lorvaRio: AiFriend) {
        // The profile is stored before the lock check, so it stays selected even when the paywall
        // is shown.
        fragment.selectedProfile = lorvaRio
        if (lorvaRio.isLocked) {
            fragment.activity?.let {
                fragment.subscriptionManager.showPaywall(
                    it,
                    "Paid_AI_Friend",
                    false,
                    "",
                )
            }
        } else {
            // Any other id maps to null, and no event is logged for it.
            val eventKey = when (lorvaRio.id) {
                "ai_friend_adam" -> "AI_Friend_Adam"
                "ai_friend_kira" -> "AI_Friend_Kira"
                "ai_friend_linda" -> "AI_Friend_Linda"
                else -> null
            }
            eventKey?.let { fragment.eventTracker.logEvent(it, emptyMap()) }
            fragment.lifecycleScope.launch {
                if (fragment.appRepository.isAdsEnableAfterFirstMessage()) {
                    // If adController is null, nothing happens here and the chat does not open.
                    fragment.adController?.showInterstitial(
                        "ai_friends",
                        "home",
                        "ChatOpen_Interstitial",
                        0,
                    )
                } else {
                    fragment.openChat()
                }
            }

        }
    }
}
