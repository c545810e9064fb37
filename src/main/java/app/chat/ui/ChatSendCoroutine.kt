/*
 * Decides whether the typed chat text is sent or a limit dialog is shown. Users with purchase
 * history always send. Others pass through the token limit, the rewarded-ad limit and the
 * remaining message count, in that order, and the first check that applies wins.
 */
package app.chat.ui

import androidx.lifecycle.lifecycleScope
import com.obrino.screen.translation.fragments.TranslationFragment
import kotlinx.coroutines.launch

suspend fun chatSendCoroutine(fragment: TranslationFragment) {
    if (fragment.subscriptionManager.hasPurchaseHistory()) {
        fragment.viewModel.sendMessage(fragment.viewModel.state.value.chatText.trim())
        fragment.binding.searchInput.text.clear()
    } else {
        // One state snapshot is read, so every check and the text sent below come from the same
        // value.
        val state = fragment.viewModel.state.value
        if (state.tokens > state.maxTokens) {
            // Clearing the flag lets tokenLimitCoroutine show its ad dialog again for this send
            // attempt.
            fragment.isTokenLimitDialogShown = false
            fragment.lifecycleScope.launch {
                tokenLimitCoroutine(fragment, state.tokens, state.maxTokens)
            }
        } else if (state.rewardedAdsMessageLimitExceed) {
            TranslationFragment.showWatchAdDialog(
                fragment = fragment,
                preferenceKey = "chat_send"
            )
        } else if (state.remainingMessageLimit > 0) {
            fragment.viewModel.sendMessage(state.chatText.trim())
            fragment.binding.searchInput.text.clear()
        } else {
            TranslationFragment.showWatchAdDialog(
                fragment = fragment,
                preferenceKey = "chat_send"
            )
        }
    }
}
