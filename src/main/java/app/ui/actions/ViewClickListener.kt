/*
 * Routes clicks from many screens through one listener, where kind picks the target's type and the
 * action to run. Most branches cast target, optionally track an analytics event, and then call a
 * method on the target or launch a coroutine in its view model's or lifecycle's scope. The Rate Us
 * branch tries the store app first and falls back to the store web page.
 */
package app.ui.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import com.obrino.ChatActivity
import com.obrino.PaywallActivity
import com.obrino.SettingActivity
import com.obrino.SpecialOfferActivity
import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.menu.fragments.HomeFragment
import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.screen.translation.fragments.TranslationHistoryFragment
import com.obrino.screen.writer.chat.FairyChatActivity
import com.obrino.screen.writer.chat.FirstChatFairyFragment
import com.safedk.android.utils.Logger
import app.chat.ui.ChatFooterAdapter
import kotlinx.coroutines.launch
import app.paywall.fetchTiersJob
import offer.restore

/**
 * target must match the type that kind expects, and any kind above 10 is treated as the first-chat
 * fairy fragment.
 */
class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A shared empty map for events tracked without parameters.
        val noParams: Map<String, String> = emptyMap()
        when(kind) {
            0 -> {
                 val inputMethodManager =
                     (target as ChatActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                 // Hides the keyboard using the chat input's window token; flag 0 puts no extra
                 // conditions on hiding it.
                 inputMethodManager.hideSoftInputFromWindow(target.chatInput.windowToken, 0)
            }

            1 -> {
                target as PaywallActivity
                val model = target.viewModel
                // The tier fetch runs in viewModelScope, so it is cancelled when the paywall's
                // view model is cleared, not when the click returns.
                model.viewModelScope.launch { fetchTiersJob(model) }
            }

            2 -> {
                val act = target as SettingActivity
                act.eventTracker.track("Rate_Us", noParams)
                try {
                    // The market: scheme opens the installed store app, and
                    // ActivityNotFoundException means no app handles it.
                    startActivityLogged(act, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.packageName)))
                } catch (e: ActivityNotFoundException) {
                    // The fallback opens the same listing as an https URL, which a browser can
                    // handle.
                    startActivityLogged(act, Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + act.packageName)
                    ))
                } catch (e: Exception) {
                    Toast.makeText(
                        act,
                        act.getString(R.string.error_message_application_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            3 -> {
                target as SpecialOfferActivity
                val model = target.viewModel
                // The activity is passed to restore, so the coroutine keeps a reference to it
                // until it finishes.
                model.viewModelScope.launch { model.restore(target) }
            }

            4 -> {
                target as DialogGpt4ChatFragment
                target.eventTracker.track("GPT4DialogClose", noParams)
                // The event is tracked before dismissing so that it is recorded while the fragment
                // is still attached.
                target.dismiss()
            }

            5 -> {
                (target as HistoryFragment).clearHistory()
            }
            6 -> {
                target as HomeFragment
                target.eventTracker.track("DirectTrialOpen", mapOf("source" to "try-free-banner-home"))
                // The event is tracked even when the fragment has no activity, but the trial flow
                // needs one and is skipped.
                val ctx = target.activity ?: return
                val model = target.menuSharedViewModel
                model.viewModelScope.launch { model.tryFreeSubscription(ctx) }
            }
            7 -> {
                target as ChatFooterAdapter.FooterViewHolder
                target.eventTracker.track("Chat_ResponseRegenerate", noParams)
                target.onRegenerate()
            }
            8 -> {
                target as TranslationFragment
                // Blank or whitespace-only input sends nothing.
                if (target.binding.searchInput.text.toString().isNotBlank()) {
                    target.lifecycleScope.launch { target.sendMessage() }
                }
            }
            9 -> {
                target as TranslationHistoryFragment
                // Delete mode ends in the view model first, and then the adapter hides its
                // checkboxes.
                target.viewModel.setDeleteMode(false)
                val adapter = target.historyAdapter.value
                adapter.showChecklist = false
                // The payload lets rows refresh only their checklist state rather than fully
                // rebinding; the range covers every item, from 0 through itemCount.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "show_checklist_payload")
            }
            10 -> {
                target as FairyChatActivity
                val step = target.viewModel.stepState
                // Moves on to the next step.
                step.value = step.value + 1
            }
            else -> {
                target as FirstChatFairyFragment
                val model = target.viewModelLazy.value
                // The gender value is fixed as "Girl" for this button, and the update runs in the
                // view model's scope.
                model.viewModelScope.launch { model.updateGender("Girl") }
            }
        }
    }

    companion object {
        // Logs the call before handing the intent to the context
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

}
