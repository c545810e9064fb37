/*
 * Updates the fragment's top panel to show the token count against the limit. When the count is
 * over the limit, it switches to the error outline and shows the card. It then shows either one ad
 * dialog for users without purchase history or a toast naming the limit for those with it.
 */
package app.chat.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.gpt.myquyou.R
import com.obrino.screen.translation.fragments.TranslationFragment

suspend fun tokenLimitCoroutine(fragment: TranslationFragment,tokens: Int, maxTokens: Int) {
    // The normal background is set first, so an error outline from an earlier over-limit call is
    // cleared once the count is back within the limit.
    fragment.binding.topPanel.background =
        AppCompatResources.getDrawable(
            fragment.requireContext(),
            R.drawable.bottom_sheet_background
        )
    val isPremiumUser = fragment.subscriptionManager.hasPurchaseHistory() // Check if the user is premium
    // Example: 1200 tokens with a limit of 1000 shows "1200/1000".
    fragment.binding.titleText.text = "$tokens/$maxTokens"
    // The warning shows only while the count is over the limit.
    fragment.binding.cardContainer.visibility = View.GONE
    // Strictly greater: a count equal to the limit, such as 1000/1000, is not over it and keeps
    // the card hidden.
    if (tokens > maxTokens) {
        fragment.binding.cardContainer.visibility = View.VISIBLE
        fragment.binding.topPanel.background =
            AppCompatResources.getDrawable(
                fragment.requireContext(),
                R.drawable.bottom_sheet_error_outline_background
            )
        if (!isPremiumUser) {
            // Show rewarded ads dialog if not premium
            if (!fragment.isTokenLimitDialogShown) {
                // The flag is set before showing, so later calls skip the dialog until
                // chatSendCoroutine clears it on the next send attempt.
                fragment.isTokenLimitDialogShown = true
                TranslationFragment.showWatchAdDialog(
                    fragment = fragment,
                    preferenceKey = "chat_typing_limit"
                )
            }
        } else {
            // Show toast message for premium users
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.token_limit_exceeded_paid_user, maxTokens),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
