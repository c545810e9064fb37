/*
 * Drives the fairy-tale wizard by collecting the view model's step flow: each step value swaps the
 * shown fragment and restyles the top and bottom bars. Steps 3 and 4 check the current choice in
 * uiState against the subscription flag, and a pro choice without a subscription opens the paywall
 * instead of moving on. Step 4 otherwise starts ChatActivity with a prompt built from the
 * selection and finishes this activity. run suspends while the flow is collected.
 */
package app.chat.fairy

import android.content.Intent
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.screen.writer.chat.FairyChatActivity
import kotlinx.coroutines.CoroutineScope
import util.StringFormatter

class FairyMenuCollector(
    val activity: FairyChatActivity,
    val scope: CoroutineScope
) {
    suspend fun run() {
        // The top container is enabled only for steps above 1; values outside 1 to 4 change
        // nothing else.
        activity.viewModel.stepState.collect { step ->
            activity.binding.topContainer.isEnabled = step > 1
            when (step) {
                1 -> {
                    val firstChatFairyFragment = activity.firstChatFairyFragment
                    activity.showFragment(firstChatFairyFragment)

                    // Step 1 greys the top bar out and step 2 turns it white; SRC_IN fills the
                    // icon's shape with the label colour.
                    activity.binding.topContainer.setBackgroundResource(R.drawable.bg_border_dark_gray)
                    activity.binding.topLabel.setTextColor(activity.resources.getColor(R.color.darkGray))
                    activity.binding.topIcon.setColorFilter(
                        ContextCompat.getColor(activity.baseContext, R.color.darkGray),
                        PorterDuff.Mode.SRC_IN
                    )
                }

                2 -> {
                    val secondChatFairyFragment = activity.secondChatFairyFragment
                    activity.showFragment(secondChatFairyFragment)

                    activity.binding.topContainer.setBackgroundResource(R.drawable.bg_border_gray)
                    activity.binding.topLabel.setTextColor(activity.resources.getColor(R.color.white))
                    activity.binding.topIcon.setColorFilter(
                        ContextCompat.getColor(activity.baseContext, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )

                    activity.binding.bottomLabel.setText(R.string.btn_chat_fairy_tale_next_step)
                }

                3 -> {
                    // A pro duration needs a subscription: show the paywall instead of advancing
                    if (activity.viewModel.uiState.value.duration?.isPro == true &&
                        !activity.viewModel.uiState.value.isSubscribed
                    ) {
                        // The step is moved back before the paywall opens, so the locked step is
                        // not kept.
                        activity.viewModel.stepBack()
                        activity.subscriptionManager.showPaywall(activity, "FairyMenu", false, "")
                    } else {
                        val thirdChatFairyFragment = activity.thirdChatFairyFragment
                        activity.showFragment(thirdChatFairyFragment)

                        activity.binding.bottomLabel.setText(R.string.btn_chat_fairy_tale_last_step)
                    }
                }

                4 -> {
                    // A pro theme needs a subscription: show the paywall instead of starting the chat
                    if (activity.viewModel.uiState.value.theme?.isPro == true &&
                        !activity.viewModel.uiState.value.isSubscribed
                    ) {
                        activity.viewModel.stepBack()
                        activity.subscriptionManager.showPaywall(activity, "FairyMenu", false, "")
                    } else {
                        // launchWhenResumed runs only while the activity is resumed and is
                        // cancelled on destroy. Each uiState emission logs the four choices, and a
                        // null part is logged as the text null through string concatenation.
                        activity.lifecycleScope.launchWhenResumed {
                            activity.viewModel.uiState.collect {
                                Analytics.logSingleParam("gender", "" + it.gender, activity.eventTracker, "Gender")
                                Analytics.logSingleParam("age", "" + it.age?.ageRange, activity.eventTracker, "Age")
                                Analytics.logSingleParam(
                                    "duration",
                                    "" + it.duration?.duration,
                                    activity.eventTracker,
                                    "Duration"
                                )
                                Analytics.logSingleParam("theme", "" + it.theme?.text, activity.eventTracker, "Theme")
                            }
                        }

                        activity.startActivity(
                            Intent(activity.baseContext, ChatActivity::class.java).apply {
                                putExtra("topicId", "ai_fairy")
                                // The theme's text doubles as its id, so a missing theme puts a
                                // null extra.
                                putExtra("aiThemeId", activity.viewModel.uiState.value.theme?.text)
                                putExtra(
                                    "message",
                                    activity.viewModel.run {
                                        // The template gets gender, age range, duration and theme
                                        // in that order; null parts become empty strings, except
                                        // duration, which toString turns into null.
                                        StringFormatter.format(
                                            context,
                                            R.string.prompt_fairy_tale,
                                            uiState.value.gender ?: "",
                                            uiState.value.age?.ageRange ?: "",
                                            uiState.value.duration?.duration.toString(),
                                            uiState.value.theme?.text ?: ""
                                        )
                                    }
                                )
                            }
                        )
                        // Finishing removes the wizard from the back stack.
                        activity.finish()
                    }
                }
            }
        }
    }
}
