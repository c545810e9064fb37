package app.ui.languageselection

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback

/**
 * Back on the language list closes it with RESULT_CANCELED, as the up button does.
 */
class LanguageListBackCallback(private val activity: Activity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.setResult(Activity.RESULT_CANCELED, Intent())
        activity.finish()
    }
}
