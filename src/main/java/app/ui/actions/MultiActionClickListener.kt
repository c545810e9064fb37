/*
 * Runs one of seven click actions, each on a different screen type, from a single listener class.
 * The kind chosen at construction picks both the cast applied to target and the action. Some
 * branches act at once on the UI, while others launch work in a view model's scope.
 */
package app.ui.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.gpt.myquyou.R
import com.obrino.MenuActivity
import com.obrino.SettingActivity
import com.obrino.screen.chat.dialoggpt4.DialogGpt4ChatFragment
import com.obrino.screen.menu.fragments.HistoryFragment
import com.obrino.screen.translation.fragments.TranslationFragment
import com.obrino.screen.translation.fragments.TranslationHistoryFragment
import com.obrino.screen.translation.languageselection.LanguageSelectionActivity
import com.obrino.screen.writer.chat.FairyChatActivity
import app.translation.coroutines.DeleteSelectedHistoryCoroutine
import kotlinx.coroutines.launch

// The kind decides which screen the target is and which action the click runs.
class MultiActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every branch casts target without a check, so pairing a kind with the wrong screen type
        // throws ClassCastException. Any kind above 5 steps the fairy chat back by decrementing
        // stepState, for example from 3 to 2, with no lower bound applied here.
        when (kind) {
            0 -> (target as MenuActivity).showFragment(target.historyFragment)
            1 -> (target as SettingActivity).run {
                // Opening the terms URL needs an app that handles ACTION_VIEW; if none exists, a
                // short toast is shown and nothing is thrown.
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(getString(R.string.url_terms_of_use))
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        getString(R.string.error_message_application_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // PurchaseClickHandler is the coroutine body, and it runs in the view model's scope
            // until the view model is cleared.
            2 -> (target as DialogGpt4ChatFragment).viewModel.viewModelScope.launch(
                block = DialogGpt4ChatFragment.PurchaseClickHandler(target)
            )

            // Leaves delete mode: hides the checkboxes, rebinds every row with the checklist
            // payload so only that part refreshes, and clears the input.
            3 -> (target as HistoryFragment).run {
                sharedViewModel.setDeleteMode(false)
                historyAdapter.run {
                    showCheckboxes = false
                    notifyItemRangeChanged(0, itemCount, "show_checklist_payload")
                }
                binding.inputEditText.text.clear()
            }

            4 -> (target as TranslationFragment).run {
                // The source language code currently selected is passed along with list_type so
                // the picker knows which list and selection to open.
                val selectedLanguageCode = viewModel.uiStateFlow.value.selectedSourceLanguage.code
                val intent = Intent(context, LanguageSelectionActivity::class.java)
                intent.putExtra("list_type", "source_language")
                intent.putExtra("selected_language", selectedLanguageCode)
                startActivityLauncher.launch(intent)
            }

            5 -> (target as TranslationHistoryFragment).run {
                // Logs the clearing with feature "chat", then deletes the selected history in the
                // view model's scope.
                eventTracker.logEvent("History_Cleared", mapOf("feature" to "chat"))
                viewModel.viewModelScope.launch { DeleteSelectedHistoryCoroutine(viewModel)() }
            }

            else -> (target as FairyChatActivity).viewModel.stepState.run { value = value - 1 }
        }
    }
}
