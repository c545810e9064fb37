package app.ui.actions

import com.obrino.ChatActivity

/**
 * Passes [messageText] to the activity's rewarded-ad helper, if one is set.
 */
class ChatActionRunner(
    val chatActivity: ChatActivity,
    val messageText: String,
) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance go wherever a no-argument callback is expected.
     */
    override fun invoke() {
        chatActivity.rewardedAdHelper?.show(messageText)
    }
}
