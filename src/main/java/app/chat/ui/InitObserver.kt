/*
 * Collects the history fragment's state flow and turns each state into view visibility, a one-time
 * deletion toast and a dated list for the adapter. For every emission, StateCollector first sets
 * the loading, delete-mode and empty views, then shows and clears the deletion count, and then
 * rebuilds the list items. Because the history block runs after the loading block, its contentView
 * setting is the one that stays. The toast clears its count by writing back to the view model's
 * mutable state.
 */
package app.chat.ui

import android.view.View
import android.widget.Toast
import app.translation.coroutines.TranslationHistoryState
import com.gpt.myquyou.R
import com.obrino.screen.translation.TranslationListItem
import com.obrino.screen.translation.fragments.TranslationHistoryFragment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.joda.time.DateTime
import org.joda.time.Days

class InitObserver(private val fragment: TranslationHistoryFragment) {

    /**
     * Suspends for as long as the flow keeps emitting, so it should run in a coroutine scoped to
     * the fragment's view.
     */
    suspend fun collectHistory() {
        fragment.viewModel.historyState.collect(StateCollector(fragment))
    }

    class StateCollector(private val fragment: TranslationHistoryFragment) : FlowCollector<TranslationHistoryState> {

        override suspend fun emit(value: TranslationHistoryState) {
            // Assumes the fragment's view binding is still present whenever a state arrives.
            val binding = fragment.binding!!

            when {
                value.isLoading -> {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.contentView.visibility = View.GONE
                }

                else -> {
                    binding.loadingView.visibility = View.GONE
                    binding.contentView.visibility = View.VISIBLE
                }
            }

            when {
                value.isDeleteMode -> {
                    binding.deleteModeLayout.visibility = View.VISIBLE

                    binding.deleteSelectedLayout.visibility = View.VISIBLE
                    // The delete-selected action is enabled only while at least one entry is
                    // selected.
                    binding.deleteSelectedLayout.isEnabled = value.history.any { it.isSelected }
                    binding.deleteButton.visibility = View.GONE
                    binding.cancelButton.visibility = View.VISIBLE
                }

                else -> {
                    binding.deleteModeLayout.visibility = View.GONE

                    binding.deleteSelectedLayout.visibility = View.GONE
                    binding.deleteButton.visibility = View.VISIBLE
                    binding.cancelButton.visibility = View.GONE
                }
            }

            val deletedHistoryCount = value.deletedHistoryCount
            if (deletedHistoryCount > 0) {
                Toast.makeText(fragment.context, fragment.getString(R.string.label_for_toast_deleted_translation_history, deletedHistoryCount), Toast.LENGTH_SHORT).show()
                // Resetting the count to 0 keeps later collected states from showing the same
                // toast again.
                fragment.viewModel.mutableHistoryState.update { it.copy(deletedHistoryCount = 0) }
            }

            when {
                value.history.isNotEmpty() -> {
                    binding.emptyView.visibility = View.GONE
                    binding.contentView.visibility = View.VISIBLE
                    if (value.isDeleteMode) {
                        binding.deleteSelectedLayout.visibility = View.VISIBLE
                        binding.deleteSelectedLayout.isEnabled = value.history.any { it.isSelected }
                        binding.deleteButton.visibility = View.GONE
                        binding.cancelButton.visibility = View.VISIBLE
                    } else {
                        binding.deleteSelectedLayout.visibility = View.GONE
                        binding.deleteButton.visibility = View.VISIBLE
                        binding.cancelButton.visibility = View.GONE
                    }
                }

                else -> {
                    // With an empty history both action buttons are hidden, whatever the delete
                    // mode is.
                    binding.emptyView.visibility = View.VISIBLE
                    binding.contentView.visibility = View.GONE
                    binding.deleteButton.visibility = View.GONE
                    binding.cancelButton.visibility = View.GONE
                }
            }

            val context = fragment.context
            // A null context means the fragment is detached, so the list is left as it is.
            if (context != null) {
                // Groups the history under date headers, each header added once before its first entry
                val headers = ArrayList<String>()
                val items = ArrayList<TranslationListItem>()
                for (selection in value.history) {
                    val date = DateTime(selection.translation.createdAt)
                    val now = DateTime()
                    // Counts whole days between the two instants, so an entry created 23 hours ago
                    // gives 0 and falls under today.
                    val days = Days.daysBetween(date, now).days
                    // For example, 5 days maps to the previous-7-days label and 20 days maps to
                    // the previous-30-days label. Anything over 30, or a negative count, falls
                    // through to a month label.
                    val header = when (days) {
                        0 -> context.getString(R.string.chat_list_label_today)
                        in 1..7 -> context.getString(R.string.chat_list_label_previous_7_days)
                        in 8..30 -> context.getString(R.string.chat_list_label_previous_30_days)
                        else -> {
                            // Entries from the current year show only the month name, and older
                            // ones add the year, for example "March 2021".
                            val format: DateFormat = if (now.year() == date.year()) {
                                SimpleDateFormat("MMMM", Locale.getDefault())
                            } else {
                                SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                            }
                            try {
                                format.format(Date(date.millis))
                            } catch (e: Throwable) {
                                ""
                            }
                        }
                    }
                    // Each label is emitted only once. Entries with the same label are grouped
                    // together only when the history is ordered so that they are adjacent.
                    if (!headers.contains(header)) {
                        headers.add(header)
                        items.add(TranslationListItem.Header(header))
                    }
                    items.add(TranslationListItem.Entry(selection))
                }
                // Hands the adapter a separate copy, so later changes to the working list cannot
                // affect the list being diffed.
                fragment.historyAdapter.value.submitList(items.toList())
            }
        }

    }
}
