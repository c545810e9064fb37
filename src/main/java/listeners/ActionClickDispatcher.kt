/*
 * Routes one click to one of fourteen actions chosen by actionId. Each branch casts target to the
 * type it expects and calls into it. The target and id are fixed at construction, so a target that
 * does not match its id throws ClassCastException on the first click. The actions include toggling
 * password masking, opening external links, starting purchases, launching view-model coroutines
 * and changing adapter state. Ids 0 to 12 each have a branch, every other id falls through to the
 * history-screen paywall, and no branch uses the clicked view.
 */
package listeners

import app.chat.model.Topic
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.chat.ui.HistoryAdapter
import app.chat.ui.ChatFooterAdapter
import app.paywall.RestorePurchasesJob
import com.gpt.myquyou.R
import com.obrino.ForceUpdateActivity
import com.obrino.PaywallActivity
import com.obrino.SettingActivity
import com.obrino.SpecialOfferActivity
import com.obrino.TranslationActivity
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.menu.fragments.HomeFragment
import com.obrino.screen.menu.fragments.MenuAdapter
import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.screen.translation.fragments.TranslationHistoryFragment
import com.obrino.screen.writer.chat.FairyChatViewModel
import com.obrino.screen.writer.chat.FirstChatFairyFragment
import com.obrino.screen.writer.history.FairyChatHistoryActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import offer.OnPurchaseSuccessAction
import offer.ErrorMessageHandler

/**
 * Consolidated OnClickListener dispatcher.
 */
class ActionClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // One empty map is shared by every analytics call below that sends no parameters.
        val emptyParams = emptyMap<String, Any>()
        when (actionId) {
            0 -> {
                val watcher = target as AppTextWatcher
                // Nothing happens when the watcher has no edit text. selectionEnd is read before
                // the transformation swap and restored after it to keep the cursor position; a
                // value of -1, meaning no selection, is skipped by the check below.
                if (watcher.editText != null) {
                    val selection = watcher.editText!!.selectionEnd
                    if (watcher.editText!!.transformationMethod is PasswordTransformationMethod) {
                        watcher.editText!!.transformationMethod = null
                    } else {
                        watcher.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        watcher.editText!!.setSelection(selection)
                    }
                    // Runs after the swap, so it sees the new transformation method.
                    watcher.updateIconState()
                }
            }
            1 -> {
                val activity = target as ForceUpdateActivity
                // The store link is built from the app's own package name; any exception from
                // parsing or starting the activity is caught, and the click then has no effect.
                try {
                    val uri = Uri.parse("market://details?id=${activity.packageName}")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {}
            }
            2 -> {
                val activity = target as PaywallActivity
                val vm = activity.viewModel
                // The restore runs in the view model's scope, so it outlives this click and is
                // cancelled when the view model is cleared.
                vm.viewModelScope.launch { RestorePurchasesJob.restore(vm, activity) }
            }
            3 -> {
                val activity = target as SettingActivity
                // If no app can open the privacy-policy URL, a short toast is shown instead.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(activity.getString(R.string.url_privacy_policy))
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, activity.getString(R.string.error_message_application_not_found), Toast.LENGTH_SHORT).show()
                }
            }
            4 -> {
                val activity = target as SpecialOfferActivity
                activity.eventTracker.logEvent("Grab_this_deal", emptyParams)
                val vm = activity.viewModel
                vm.eventTracker.logEvent("Tap_On_Continue", emptyParams)
                // Reads and updates the view model's backing state flow directly.
                val flow = vm._state
                val ts = flow.value.specialOfferTier
                val offer = ts?.tier?.findOfferOfType2()
                
                // Both the tier and its offer must exist. offer is non-null only when ts.tier was
                // non-null, so the !! below cannot fail. Loading is set before the purchase
                // starts. In the other case the error message is shown and loading and the timer
                // trigger are cleared.
                if (ts != null && offer != null) {
                    flow.update { it.copy(isLoading = true, timerPauseResumeTrigger = true) }
                    vm.subscriptionManager.purchase(activity, ts.tier!!.productId, offer.offerToken, OnPurchaseSuccessAction(vm), ErrorMessageHandler(vm))
                } else {
                    flow.update {
                        it.copy(message = activity.getString(R.string.label_subscription_error_try_again), isLoading = false, timerPauseResumeTrigger = false)
                    }
                }
            }
            5 -> {
                val activity = target as TranslationActivity
                activity.eventTracker.logEvent("Get_Pro", emptyParams)
                // This is the same paywall call as the fallback branch, differing only in the last
                // argument, "Translation" versus "".
                activity.subscriptionManager.showPaywall(activity, "GetPro", false, "Translation")
            }
            6 -> (target as HistoryFragment).clearHistory()
            7 -> {
                val fragment = target as HomeFragment
                // Takes the first element of the menu list's second entry. A missing index at
                // either level gives null, and a non-null value that is not a Topic throws.
                val topic = fragment.menuAdapter.currentList.getOrNull(1)?.getOrNull(0) as Topic?
                fragment.pendingTopic = topic
                Analytics.logEvent("topic", "message", fragment.eventTracker, "ChatOpen")
                // Ads are shown only when a topic with a non-null topicId was found; the event is
                // logged either way.
                fragment.pendingTopic?.topicId?.let { fragment.showAds(it) }
            }
            8 -> (target as MenuAdapter).callback.onTranslatorClick()
            9 -> {
                val holder = target as ChatFooterAdapter.FooterViewHolder
                holder.eventTracker.logEvent("Chat_ResponseAbort", emptyParams)
                holder.onStop()
            }
            10 -> {
                val fragment = target as TranslationFragment
                val vm = fragment.viewModel
                vm.viewModelScope.launch { vm.swapLanguages() }
            }
            11 -> {
                val fragment = target as TranslationHistoryFragment
                fragment.viewModel.setDeleteMode(true)
                // Delete mode is set in the view model first. Then every row from 0 to itemCount
                // is rebound with the "show_checklist_payload" payload, so the adapter can apply a
                // partial update.
                val adapter = fragment.historyAdapter.value as HistoryAdapter
                adapter.showChecklist = true
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "show_checklist_payload")
            }
            12 -> {
                val fragment = target as FirstChatFairyFragment
                val vm = fragment.viewModelLazy.value as FairyChatViewModel
                vm.viewModelScope.launch { vm.updateGender("Boy") }
            }
            else -> {
                val activity = target as FairyChatHistoryActivity
                activity.eventTracker.logEvent("Get_Pro", emptyParams)
                activity.subscriptionManager.showPaywall(activity, "GetPro", false, "")
            }
        }
    }
}
