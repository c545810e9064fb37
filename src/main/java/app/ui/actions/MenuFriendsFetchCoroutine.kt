package app.ui.actions

import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import aifriends.repository.SetFriendsStateCoroutine

suspend fun MenuActivity.menuFriendsFetchCoroutine() {
    // Writes false to the friends state off the main thread.
    withContext(Dispatchers.IO) {
        adLoader.SetFriendsStateCoroutine(false)
    }
}
