/*
 * Calls setFriendsTabNew(false) on adLoader on the IO dispatcher, suspending until it returns.
 */
package app.ui.actions

import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import aifriends.repository.setFriendsTabNew

suspend fun MenuActivity.menuFriendsFetchCoroutine() {
    withContext(Dispatchers.IO) {
        adLoader.setFriendsTabNew(false)
    }
}
