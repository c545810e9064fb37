/*
 * Switches the bottom navigation to the home tab. It sets the title to the app name and runs
 * applyTintToNavIcons first, so this tab's icon tint, full alpha and text colour are set last,
 * then shows homeFragment.
 */
package app.ui.actions

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.gpt.myquyou.R
import com.obrino.MenuActivity

class MenuTintClickListener(
   val activity: MenuActivity,
   val tintColor: Int,
   val textColor: Int,
) : View.OnClickListener {
   override fun onClick(v: View) {
      activity.binding.titleText.setText(R.string.app_name)
      activity.applyTintToNavIcons()
      ImageViewCompat.setImageTintList(activity.binding.homeTabIcon, ColorStateList.valueOf(tintColor))
      activity.binding.homeTabIcon.alpha = 1f
      activity.binding.homeTabText.setTextColor(textColor)
      activity.showFragment(activity.homeFragment)
   }
}
