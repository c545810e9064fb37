/*
 * Serves as one View.OnClickListener for several screens: kind picks a branch, and target is cast
 * to the type that branch needs, so a mismatched pair throws ClassCastException on click. Kinds 1
 * to 6 handle microphone input, aborting a response, onboarding paging, opening fairy-tale chat,
 * deleting history and choosing a topic. Every other kind confirms and dismisses an ad dialog. The
 * companion helpers log each activity start, then start the activity unless the intent is null.
 */
package app.ui.clicks

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.menu.coroutines.DeleteChatsJob
import app.ui.actions.ChatFooterAdapter
import app.ui.actions.MicOnClickHandler
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.MenuActivity
import com.obrino.OnboardingActivity
import com.obrino.screen.menu.fragments.AiWriterFragment
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.menu.fragments.IdeaFragment
import com.obrino.screen.writer.chat.FairyChatActivity
import com.obrino.util.dialog.watchad.WatchAdDialog
import com.safedk.android.utils.Logger
import kotlinx.coroutines.launch

/** Shared click listener; [kind] selects which handler runs on [target]. */
class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val activity = target as ChatActivity
                // lifecycleScope cancels the mic handling if the activity is destroyed before it
                // finishes.
                activity.lifecycleScope.launch { MicOnClickHandler(activity).handle() }
            }
            2 -> {
                val h = target as ChatFooterAdapter.FooterViewHolder
                // The event is logged before onStop runs, so the abort is recorded even if the
                // callback throws.
                h.eventTracker.logEvent("Chat_ResponseAbort", emptyMap())
                (h.onStop)()
            }
            3 -> {
                val act = target as OnboardingActivity
                // Page 2 is the last page: clicking there opens the menu instead of advancing.
                when (act.currentPage) {
                    2 -> {
                        val intent = Intent(act, MenuActivity::class.java)
                        // isFirstOnboarding is passed under the isFirstOnboarding key.
                        intent.putExtra("isFirstOnboarding", act.isFirstOnboarding)
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(act, intent)
                        // Finishing removes onboarding from the back stack, so Back from the menu
                        // does not return to it.
                        act.finish()
                    }
                    else -> {
                        // The increment comes before the switch, so page 0 moves to 1 and shows
                        // the second screen, and page 1 moves to 2 and shows the third. Any other
                        // starting value is incremented with no view change.
                        act.currentPage++
                        when (act.currentPage) {
                            1 -> {
                                // The previous background is hidden before the next one is shown,
                                // so only one is visible at a time.
                                act.onboardingBackground1.visibility = View.GONE
                                act.onboardingBackground2.visibility = View.VISIBLE
                                act.onboardingTitleLabel.text = act.getString(R.string.label_title_onboarding_2)
                                act.onboardingDescLabel.text = act.getString(R.string.label_desc_onboarding_2)
                                act.onboardingIndicator.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        act,
                                        R.drawable.ic_dot_2,
                                    ),
                                )
                            }

                            2 -> {
                                act.onboardingBackground2.visibility = View.GONE
                                act.onboardingBackground3.visibility = View.VISIBLE
                                act.onboardingTitleLabel.text = act.getString(R.string.label_title_onboarding_3)
                                act.onboardingDescLabel.text = act.getString(R.string.label_desc_onboarding_3)
                                act.onboardingIndicator.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        act,
                                        R.drawable.ic_dot_3,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                val frag = target as AiWriterFragment
                val i = Intent(frag.context, FairyChatActivity::class.java)
                frag.eventTracker.logEvent("Create_New_Fairy_Tale", emptyMap())
                safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(frag, i)
            }
            5 -> {
                val frag = target as HistoryFragment
                val model = frag.sharedViewModel
                // The deletion runs in the view model's scope and can outlive the fragment. launch
                // returns at once, so the input is cleared before the deletion completes.
                model.viewModelScope.launch { DeleteChatsJob(model)() }
                frag.binding.inputEditText.text.clear()
            }
            6 -> {
                val frag = target as IdeaFragment
                // Nothing happens unless the shared state holds a selected topic.
                frag.sharedViewModel.ideaLive.value.selectedTopic?.let {
                    frag.selectedTopic = it
                    // Choosing a topic clears any selected template.
                    frag.selectedTemplate = null
                    Analytics.logEventWithParam("topic", "message", frag.eventTracker, "ChatOpen")
                    // showAds runs only when the topic has a non-null topicId, which it receives
                    // as its argument.
                    frag.selectedTopic?.topicId?.let(frag::showAds)
                }
            }
            else -> {
                // Catches every kind outside 1 to 6, including 0 and negative values.
                val dialog = target as WatchAdDialog
                // The confirm callback runs before the dialog is dismissed.
                dialog.onConfirm()
                dialog.dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            intent: Intent?,
        ) {
            // The call is logged before the null check, so it is logged even when nothing starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns quietly instead of throwing from startActivity.
            if (intent == null) {
                return
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(
            fragment: Fragment,
            intent: Intent?,
        ) {
            // As in the Context variant, the log comes first and a null intent starts nothing.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }

            fragment.startActivity(intent)
        }
    }
}
