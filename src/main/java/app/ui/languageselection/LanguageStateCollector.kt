/*
 * Collects the view model's state flow, pushes each non-loading state into the activity's adapter,
 * and then smooth-scrolls to the first selected row. run suspends for as long as the collection
 * lasts.
 */
package app.ui.languageselection

import com.obrino.screen.translation.languageselection.LanguageSelectionActivity
import com.obrino.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.flow.FlowCollector

class LanguageStateCollector(private val activity: LanguageSelectionActivity) {

    class LanguageStateEmitter(
        private val activity: LanguageSelectionActivity
    ) : FlowCollector<LanguageSelectionState> {

        override suspend fun emit(value: LanguageSelectionState) {
            // Loading states are skipped, so the list keeps its previous rows until loading ends.
            if (!value.isLoading) {

                // アダプタにリストを流し込む
                activity.adapterLazy.value
                    .submitList(value.languageList)

                // スクロール位置を調整
                val checkedIndex =
                    value.languageList.indexOfFirst { item -> item.isSelected }
                // indexOfFirst returns -1 when no row is selected, and then no scrolling happens.
                if (checkedIndex != -1) {
                    activity.binding.recyclerView.smoothScrollToPosition(checkedIndex)
                }
            }
        }
    }

    suspend fun run() {
        (activity.viewModelLazy.value as LanguageSelectionViewModel)
            .state
            .collect(LanguageStateEmitter(activity))
    }
}
