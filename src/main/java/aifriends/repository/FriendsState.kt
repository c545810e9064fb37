package aifriends.repository

import aifriends.AdLoader

/** Whether the AI friends tab still shows its "new" mark; true until the tab is first opened. */
fun AdLoader.FriendsStateCoroutine(): Boolean = prefs.getBoolean("friends_tab_new", true)

fun AdLoader.SetFriendsStateCoroutine(isNew: Boolean) {
    prefs.edit().putBoolean("friends_tab_new", isNew).apply()
}
