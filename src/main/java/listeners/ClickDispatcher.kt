/*
 * Follows the same pattern as the other click dispatcher: actionId picks one of seven branches,
 * and target is cast to the type that branch needs, throwing on a mismatch. Ids 0 to 5 have their
 * own branches, and all others dismiss a WatchAdDialog.
 */
package listeners

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.actions.ChatFooterAdapter
import com.obrino.ChatActivity
import com.obrino.PaywallActivity
import com.obrino.SettingActivity
import com.obrino.screen.menu.fragments.AiWriterFragment
import com.obrino.screen.menu.viewModel.MenuSharedViewModel
import com.obrino.screen.settings.language.SettingLanguageActivity
import com.obrino.screen.writer.history.FairyChatHistoryActivity
import com.obrino.util.dialog.watchad.WatchAdDialog
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import menu.HomeStatusState

/**
 * Consolidated OnClickListener dispatcher.
 */
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            // Calls performTap directly, without the 300 ms double-tap check the touch listener
            // applies, so isSingleTap keeps whatever value it holds.
            0 -> (target as TapDetector).performTap()
            1 -> {
                // The hint is hidden both in the layout and in uiState so that the view and the
                // state agree. Suggested questions are then loaded in the view model's scope.
                val activity = target as ChatActivity
                activity.hintLikeDislikeLayout.visibility = View.GONE
                val vm = activity.chatViewModel
                vm.uiState.update { it.copy(isShowHint = false) }
                vm.viewModelScope.launch {
                    vm.exploreSuggestedQuestions()
                }
            }
            2 -> {
                val holder = target as ChatFooterAdapter.FooterViewHolder
                // Regeneration is logged before the holder acts on it.
                holder.eventTracker.logEvent("Chat_ResponseRegenerate", emptyMap())
                holder.onRegenerate()
            }
            3 -> {
                val activity = target as PaywallActivity
                activity.closePaywall()
            }
            4 -> {
                val activity = target as SettingActivity
                activity.eventTracker.logEvent("Display_Language", emptyMap())
                activity.startActivity(Intent(activity, SettingLanguageActivity::class.java).apply {
                    putExtra("setting_language_type", "display")
                })
            }
            5 -> {
                val fragment = target as AiWriterFragment
                // This cast throws if homeStatusLive has no value yet.
                val homeStatusLive = (fragment.sharedViewModel.value as MenuSharedViewModel).homeStatusLive.value as HomeStatusState
                // Subscribers go straight to the history screen. Everyone else gets the paywall,
                // which is skipped when the fragment has no activity.
                if (homeStatusLive.isSubscribed) {
                    val intent = Intent(fragment.context, FairyChatHistoryActivity::class.java)
                    fragment.startActivity(intent)
                } else {
                    fragment.activity?.let {
                        fragment.subscriptionManager.showPaywall(
                            it,
                            "HistoryItemNewFairyTale", false, ""
                        )
                    }
                }
            }
            else -> {
                // This is the fallback for every id other than 0 to 5.
                val dialog = target as WatchAdDialog
                dialog.dismiss()
            }
        }
    }
}
