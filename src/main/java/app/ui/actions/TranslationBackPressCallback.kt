/*
 * On the translation screen, back moves the view pager from page 1 to page 0 with animation; from
 * any other page it finishes the activity.
 */
package app.ui.actions

import androidx.activity.OnBackPressedCallback
import com.obrino.TranslationActivity

class TranslationBackPressCallback(private val activity: TranslationActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        activity.binding.apply {
            if (this.viewPager.currentItem == 1)
                this.viewPager.setCurrentItem(0, true)
            else
                activity.finish()
        }
    }

}
