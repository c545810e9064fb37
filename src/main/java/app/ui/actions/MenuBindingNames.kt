/*
 * Adds read-only extension properties that give the binding's view fields descriptive names. Each
 * getter reads the binding field on every access, so no view is cached or copied here.
 */
package app.ui.actions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.ActivityMenuBinding

// The menu bar's views under the names the tab listeners read: 1 home, 2 AI tasks, 3 ideas,
// 4 fairy-tale writer, 5 AI friends; the badges mark a tab not opened yet.

val ActivityMenuBinding.titleText: TextView get() = tvTitle
val ActivityMenuBinding.homeTabIcon: ImageView get() = ivMenu1
val ActivityMenuBinding.homeTabText: TextView get() = tvMenu1
val ActivityMenuBinding.aiTasksTabIcon: ImageView get() = ivMenu2
val ActivityMenuBinding.aiTasksTabText: TextView get() = tvMenu2
val ActivityMenuBinding.aiTasksBadge: ImageView get() = menu2Badge
/**
 * statusIcon and aiTasksBadge are the same menu2Badge view, so hiding one hides the other.
 */
val ActivityMenuBinding.statusIcon: ImageView get() = menu2Badge
val ActivityMenuBinding.ideasTabIcon: ImageView get() = ivMenu3
val ActivityMenuBinding.ideasTabText: TextView get() = tvMenu3
val ActivityMenuBinding.dorreFenIcon: ImageView get() = ivMenu4
val ActivityMenuBinding.dorreFenLabel: TextView get() = tvMenu4
val ActivityMenuBinding.dorreFenIndicator: ImageView get() = menu4Badge
/**
 * fairyIcon is the same view as dorreFenIndicator, and friendsIcon below is the same view as
 * lorvaRioIndicator.
 */
val ActivityMenuBinding.fairyIcon: ImageView get() = menu4Badge
val ActivityMenuBinding.lorvaRioIcon: ImageView get() = ivMenu5
val ActivityMenuBinding.lorvaRioLabel: TextView get() = tvMenu5
val ActivityMenuBinding.lorvaRioIndicator: ImageView get() = menu5Badge
val ActivityMenuBinding.friendsIcon: ImageView get() = menu5Badge
/**
 * Typed as View, so callers can set visibility or click handling but nothing button-specific
 * without a cast.
 */
val ActivityMenuBinding.purchaseView: View get() = btnSubscription
val ActivityMenuBinding.premiumBadge: View get() = btnActiveSubscription
