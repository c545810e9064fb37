/*
 * Collects the view model's UI state and renders each emission into the fragment's views and
 * adapters. It also runs one-shot side effects: scheduling a config-refresh timer, showing a toast
 * and loading rewarded ads. After each, it resets the triggering field through _uiState.update so
 * the next emission does not repeat it. collect returns only when the flow completes, so the
 * caller should launch this job in a coroutine of its own.
 */
package app.chat.ui

import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.chat.coroutines.ChatSendMode
import app.chat.model.SpeechChat
import com.gpt.myquyou.R
import com.obrino.screen.translation.fragments.TranslationFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun TranslationInitUiStateJob(fragment: TranslationFragment) {
    // Emissions are handled one after another, and each _uiState.update below can cause a further
    // emission back into this same collector.
    fragment.viewModel.uiState.collect { uiState ->
        val ttlMinutes = uiState.configTTL
        // -1 means no refresh is requested; isConfigRefreshScheduled keeps a second timer from being
        // scheduled until RefreshTimerTask clears it. Example: configTTL 5 gives 300000 ms.
        if (ttlMinutes != -1 && !fragment.isConfigRefreshScheduled) {
            fragment.isConfigRefreshScheduled = true
            // configTTL is given in minutes
            fragment.timerLazy.value.schedule(
                RefreshTimerTask(
                    fragment
                ), ttlMinutes * 60 * 1000L
            )
            // Resetting configTTL to -1 means the emission caused by this update, and later ones,
            // skip scheduling until the view model sets a new TTL.
            fragment.viewModel._uiState.update {
                it.copy(
                    configTTL = -1
                )
            }
        }
        fragment.binding.apply {
            loadingIndicator.isVisible = uiState.isLoading
            emptyStateLayout.isGone = uiState.isLoading
            actionLayout.isGone = uiState.isLoading
            searchInput.isEnabled = !uiState.isLoading
            // Example: tokens 0 disables the badge even when not loading; tokens 3 while loading
            // also disables it.
            badgeImage.isEnabled =
                uiState.tokens > 0 && !uiState.isLoading
            // The tint is chosen after isEnabled is set, so a disabled badge is drawn dark gray
            // and an enabled one white.
            badgeImage.setColorFilter(ContextCompat.getColor(badgeImage.context, if (badgeImage.isEnabled) R.color.white else R.color.darkGray))
            val message = uiState.message
            // The list, footer, info and language views are refreshed only when not loading; the
            // toast and ad handling further down run in every emission.
            if (!uiState.isLoading) {
                subtitleText.isVisible = uiState.chats.isEmpty()
                fragment.chatAdapter.submitList(uiState.chats.map { SpeechChat(isPlayed = false, chat = it) })
                fragment.binding.recyclerView.smoothScrollToPosition(fragment.chatAdapter.itemCount)
                val isTyping = uiState.isTyping
                val remainingMessageLimit = uiState.remainingMessageLimit
                // Typing takes priority. Example: not typing, new chat, limit 3 gives Regenerate;
                // the same with limit 0 gives None.
                val sendMode =
                    when {
                        isTyping -> ChatSendMode.Stop
                        uiState.isNewChatInitiated && remainingMessageLimit > 0 -> ChatSendMode.Regenerate
                        else -> ChatSendMode.None
                    }
                fragment.footerAdapterLazy.value
                    .submitList(listOf(sendMode))
                // The branches are tried in order and the first match wins; with a slow network, a
                // blank message and no server error, none matches and the info list keeps its
                // previous content.
                if (remainingMessageLimit <= 0) {
                    fragment.infoAdapterLazy.value
                        .submitList(
                            listOf(
                                fragment.getString(
                                    R.string.message_remaining_limit_out,
                                    uiState.messageLimitPerDay
                                )
                            )
                        )
                } else if (uiState.slowNetworkIssue && message.isNotBlank()) {
                    fragment.infoAdapterLazy.value
                        .submitList(listOf(message))
                } else if (uiState.slowNetworkIssue && uiState.networkGameOver && message.isNotBlank()
                ) {
                    fragment.infoAdapterLazy.value
                        .submitList(listOf(message))
                } else if (uiState.serverError) {
                    fragment.infoAdapterLazy.value
                        .submitList(listOf(fragment.getString(R.string.label_response_no_connection)))
                } else if (!uiState.slowNetworkIssue) {
                    fragment.infoAdapterLazy.value.submitList(emptyList())
                }
                // This runs in its own coroutine so collection is not blocked, and a new one
                // starts on every non-loading emission.
                fragment.lifecycleScope.launch {
                    tokenLimitCoroutine(fragment, uiState.tokens, uiState.maxTokens)
                }
                uiState.selectedSourceLanguage.let { from ->
                        iconImage.setImageResource(from.iconRes)
                        detailText.text = fragment.getString(from.titleRes)
                    }
                uiState.selectedTargetLanguage.let { to ->
                        avatarImage.setImageResource(to.iconRes)
                        statusText.text = fragment.getString(to.titleRes)
                    }
            }
            // Clearing the message to an empty string stops the same toast from showing again on
            // the next emission.
            if (message.isNotEmpty()) {
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT)
                    .show()
                fragment.viewModel._uiState.update {
                    it.copy(
                        message = ""
                    )
                }
            }
            // When adsHelper is null the load is skipped, but the flag is still cleared.
            if (uiState.rewardedAdsNeedLoad) {
                fragment.adsHelper?.load()
                fragment.viewModel._uiState.update {
                    it.copy(
                        rewardedAdsNeedLoad = false
                    )
                }
            }
        }
    }
}
