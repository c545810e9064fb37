package aifriends.repository

import aifriends.AiFriendsRepository

/** Whether the AI friends tab still shows its "new" mark; true until the tab is first opened. */
fun AiFriendsRepository.isFriendsTabNew(): Boolean = prefs.getBoolean("friends_tab_new", true)

fun AiFriendsRepository.setFriendsTabNew(isNew: Boolean) {
    prefs.edit().putBoolean("friends_tab_new", isNew).apply()
}
