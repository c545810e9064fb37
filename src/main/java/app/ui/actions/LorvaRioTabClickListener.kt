/*
 * Switches the menu activity to the lorvaRio tab on click. It retints the nav icons, highlights
 * this tab and hides its indicator, starts the friends coroutine, logs two events, and then shows
 * lorvaRioFragment.
 */
package app.ui.actions

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.gpt.myquyou.R
import com.obrino.MenuActivity
import kotlinx.coroutines.launch

class LorvaRioTabClickListener(private val activity: MenuActivity, private val tintColor: Int, private val textColor: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.run {
            binding.titleText.setText(R.string.label_my_ai_friend)
            // This tab's tint and alpha are set after applyTintToNavIcons, so that call cannot
            // overwrite them.
            applyTintToNavIcons()
            ImageViewCompat.setImageTintList(binding.lorvaRioIcon, ColorStateList.valueOf(tintColor))
            binding.lorvaRioIcon.alpha = 1.0f
            binding.lorvaRioLabel.setTextColor(textColor)
            binding.lorvaRioIndicator.visibility = View.GONE

            // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
            // activity is destroyed.
            lifecycleScope.launch { menuFriendsFetchCoroutine() }

            eventTracker.logEvent("AI_Friend_TabClick", emptyMap())
            eventTracker.logEvent("AI_Friends_Open", emptyMap())

            showFragment(lorvaRioFragment)
        }
    }
}
