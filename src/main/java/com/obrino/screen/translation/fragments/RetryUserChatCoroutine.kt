/*
 * Decides whether a retried user message is sent again, checking purchase history first, then the
 * rewarded-ads limit, then the remaining message count.
 */
package com.obrino.screen.translation.fragments

import app.chat.model.Chat

class RetryUserChatCoroutine(
    private val fragment: TranslationFragment,
    private val userChat: Chat,
) {
    suspend fun retry() {
        val hasPaidWallOrBilling = fragment.subscriptionManager.hasPurchaseHistory()
        if (hasPaidWallOrBilling){
            // The count is raised before sending in each sending branch.
            fragment.viewModel.userChatCount++
            fragment.viewModel.sendMessage(userChat)
        } else if (fragment.viewModel.state.value.rewardedAdsMessageLimitExceed) {
            fragment.showWatchAdDialog("chat_retry")
        } else if (fragment.viewModel.state.value.remainingMessageLimit > 0) {
            fragment.viewModel.userChatCount++
            fragment.viewModel.sendMessage(userChat)
        }
    }
}
