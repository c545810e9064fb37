/*
 * Retries the newest user message in the chat list through RetryUserChatCoroutine in the
 * fragment's lifecycle scope; with no user message nothing happens.
 */
package com.obrino.screen.translation.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ResendLastUserChatAction(
    private val fragment: TranslationFragment,
) : () -> Unit {
    override fun invoke() {
        val userChat = fragment.viewModel.state.value.chats.findLast {
            it.isUser
        }
        userChat?.let {
            fragment.lifecycleScope.launch {
                RetryUserChatCoroutine(
                    fragment,
                    userChat,
                ).retry()
            }
        }
    }
}
