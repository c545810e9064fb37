package app.ui.actions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.MenuBinding

// The menu bar's views under the names the tab listeners read: 1 home, 2 AI tasks, 3 ideas,
// 4 fairy-tale writer, 5 AI friends; the badges mark a tab not opened yet.

val MenuBinding.titleText: TextView get() = tvTitle
val MenuBinding.homeTabIcon: ImageView get() = ivMenu1
val MenuBinding.homeTabText: TextView get() = tvMenu1
val MenuBinding.aiTasksTabIcon: ImageView get() = ivMenu2
val MenuBinding.aiTasksTabText: TextView get() = tvMenu2
val MenuBinding.aiTasksBadge: ImageView get() = menu2Badge
val MenuBinding.statusIcon: ImageView get() = menu2Badge
val MenuBinding.ideasTabIcon: ImageView get() = ivMenu3
val MenuBinding.ideasTabText: TextView get() = tvMenu3
val MenuBinding.dorreFenIcon: ImageView get() = ivMenu4
val MenuBinding.dorreFenLabel: TextView get() = tvMenu4
val MenuBinding.dorreFenIndicator: ImageView get() = menu4Badge
val MenuBinding.fairyIcon: ImageView get() = menu4Badge
val MenuBinding.lorvaRioIcon: ImageView get() = ivMenu5
val MenuBinding.lorvaRioLabel: TextView get() = tvMenu5
val MenuBinding.lorvaRioIndicator: ImageView get() = menu5Badge
val MenuBinding.friendsIcon: ImageView get() = menu5Badge
val MenuBinding.purchaseView: View get() = btnSubscription
val MenuBinding.premiumBadge: View get() = btnActiveSubscription
