/*
 * Switches the bottom navigation to the AI tasks tab. It sets the title to the app name and runs
 * applyTintToNavIcons before tinting this tab's icon and text, so this tab's colours are set last.
 * It then launches MenuRefreshCoroutine in the activity's lifecycle scope, hides the tab's badge
 * and shows aiTasksFragment.
 */
package app.ui.actions

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.gpt.myquyou.R
import com.obrino.MenuActivity
import kotlinx.coroutines.launch

class MenuAiTasksClickListener(
   val activity: MenuActivity,
   val tintColor: Int,
   val textColor: Int,
) : View.OnClickListener {
   override fun onClick(v: View) {
      activity.binding.titleText.setText(R.string.app_name)
      activity.applyTintToNavIcons()
      ImageViewCompat.setImageTintList(activity.binding.aiTasksTabIcon, ColorStateList.valueOf(tintColor))
      activity.binding.aiTasksTabIcon.alpha = 1f
      activity.binding.aiTasksTabText.setTextColor(textColor)
      activity.lifecycleScope.launch {
         MenuRefreshCoroutine(activity).run()
      }
      activity.binding.aiTasksBadge.visibility = View.GONE
      activity.showFragment(activity.aiTasksFragment)
   }
}
