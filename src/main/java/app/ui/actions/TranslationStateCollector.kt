/*
 * Collects the translation view model's UI state and applies each emission to the activity's
 * views. It switches footer and content visibility, and once loading has finished with a pending
 * review request it clears that request and starts the review flow.
 */
package app.ui.actions

import android.view.View
import app.translation.coroutines.TranslationState
import com.obrino.TranslationActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.smartsdk.SmartManager

class TranslationStateCollector(private val activity: TranslationActivity) {

    /**
     * Suspends for as long as uiState keeps emitting.
     */
    suspend fun collectState() {
        val viewModel = activity.viewModel.value
        viewModel.uiState.collect(TranslationStateEmitter(activity))
    }

    private class TranslationStateEmitter(
        private val activity: TranslationActivity,
    ) : FlowCollector<TranslationState> {
        override suspend fun emit(value: TranslationState) {
            // When SmartManager.g is false both layouts are hidden whatever the paid flag says;
            // when true, paid users get the content and others the footer.
            if (SmartManager.g) {
                activity.binding.apply {
                    footerLayout.visibility = if (value.isPaidVersion) View.GONE else View.VISIBLE
                    contentLayout.visibility = if (value.isPaidVersion) View.VISIBLE else View.GONE
                }
            } else {
                activity.binding.apply {
                    this.footerLayout.visibility = View.GONE
                    this.contentLayout.visibility = View.GONE
                }
            }

            if (!value.isLoading && value.showReviewDialog) {
                // Clearing showReviewDialog before requesting keeps later emissions from starting
                // the review flow a second time.
                activity.viewModel.value.mutableUiState.update {
                    it.copy(showReviewDialog = false)
                }
                // initializeReviewDialog runs on completion whether the request succeeded or
                // failed, as the listener never checks the task result.
                activity.reviewManager.requestReviewFlow().addOnCompleteListener {
                    activity.initializeReviewDialog()
                }
            }
        }
    }
}
