/*
 * Updates the chat input's token counter: it resets the bottom sheet, awaits the purchase-history
 * check, shows count/limit and hides the warning, then only when the count exceeds the limit
 * (101/100 yes, 100/100 no) shows the warning with an error outline. Paid users get a toast on
 * each such call; others reach checkTokenLimitAndSend once, while isTokenLimitDialogShown stays
 * true.
 */
package app.ui.actions

import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.gpt.myquyou.R
import com.obrino.ChatActivity

suspend fun ChatActivity.handleTokenLimitExceeded(tokenCount: Int, tokenLimit: Int) {
    bottomSheetView.background =
        AppCompatResources.getDrawable(this, R.drawable.bottom_sheet_background)
    val isPaidCustomer = subscriptionManager.hasPurchaseHistory()
    charLimitText.text =
        StringBuilder().append(tokenCount)
        .append("/")
        .append(tokenLimit)
        .toString()
    // The warning shows only while the count is over the limit.
    limitContainer.visibility = View.GONE
    if (tokenCount > tokenLimit) {
        limitContainer.visibility = View.VISIBLE
        bottomSheetView.background = AppCompatResources.getDrawable(
            this, R.drawable.bottom_sheet_error_outline_background
        )
        if (isPaidCustomer) {
            Toast.makeText(
                this, getString(R.string.token_limit_exceeded_paid_user, tokenLimit),
                Toast.LENGTH_SHORT
            ).show()
        } else if (!isTokenLimitDialogShown) {
            isTokenLimitDialogShown = true

            checkTokenLimitAndSend(subscriptionManager.getSubscriptionCount(),
            "chat_typing_limit")
        }
    }
}
