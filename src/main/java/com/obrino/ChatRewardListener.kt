package com.obrino

import androidx.lifecycle.viewModelScope
import app.chat.coroutines.ResetLimitLambda
import kotlinx.coroutines.launch
import ads.ChatEvent
import ads.ChatEventListener

/**
 * The chat screen's rewarded-ad listener. A reward restarts the per-reward message counter and then
 * runs the send action the ad was watched for; the reset is launched, not awaited.
 */
class ChatRewardListener(private val activity: ChatActivity) : ChatEventListener {
    override fun onChatEvent(params: ChatEvent) {
        val model = activity.chatViewModel
        model.viewModelScope.launch {
            ResetLimitLambda(model)()
        }
        activity.processSendAction(params.featureSource)
    }
}
