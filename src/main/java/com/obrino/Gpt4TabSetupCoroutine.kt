/*
 * Chooses the GPT-4 model when the subscription manager reports it available: the GPT-4 tab gets
 * the primary tint, the other tab the surface tint, and the view model's modelName becomes
 * "gpt-4". Otherwise it logs GPT4DialogOpen and shows a DialogGpt4ChatFragment stored on the
 * activity.
 */
package com.obrino

import com.google.android.material.button.MaterialButton
import com.gpt.myquyou.R
import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment

suspend fun selectGpt4Tab(activity: ChatActivity, button: MaterialButton) {
    if (activity.subscriptionManager.isGpt4Available()) {
        // gpt-4 enabled
        activity.btnTabGpt3.backgroundTintList =
            button.resources.getColorStateList(R.color.surface)
        activity.btnTabGpt4.backgroundTintList =
            button.resources.getColorStateList(R.color.primary)
        activity.chatViewModel.modelName = "gpt-4"

    } else {
        // gpt-4 disabled
        activity.eventTracker.logEvent("GPT4DialogOpen", emptyMap())
        activity.dialogChatGPT4 = DialogGpt4ChatFragment()
        activity.dialogChatGPT4.show(activity.supportFragmentManager, "dialog")

    }
}
