/*
 * Opens the MessageLimit paywall for the chat screen, tagging it with the AI profile id, or with
 * the topic id when that is null.
 */
package app.ui.actions

import com.obrino.ChatActivity

class MessageLimitEvent(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        val sourceId = activity.aiProfileId ?: activity.topicId
        activity.apply {
            subscriptionManager.showPaywall(this, "MessageLimit", false, sourceId = "Chat_$sourceId")
        }
    }
}
