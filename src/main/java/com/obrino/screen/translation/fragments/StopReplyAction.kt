package com.obrino.screen.translation.fragments

import kotlinx.coroutines.flow.update

class StopReplyAction(
    private val fragment: TranslationFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        // The running job is cancelled before isTyping is cleared, so a response still in progress
        // does not outlive the reset.
        viewModel.job?.cancel()
        // Only the typing flag is cleared; every other field keeps its value
        viewModel.mutableState.update {
            it.copy(
                isTyping = false,
            )
        }
    }
}
