/*
 * Shows loading and raises the timer pause trigger before asking the subscription manager to
 * restore purchases. Both the success and the error callback later clear loading and set that
 * trigger back to false.
 */
package offer

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.obrino.screen.specialoffer.SpecialOfferViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Restores a purchase and updates the state.
fun SpecialOfferViewModel.restore(context: Context) {
    viewModelScope.launch {
        _state.update { it.copy(isLoading = true, timerPauseResumeTrigger = true) }
        subscriptionManager.restorePurchases(
            context = context,
            onSuccess = RestoreSuccessCallback(this@restore),
            onError = RestoreErrorCallback(this@restore)
        )
    }
}
