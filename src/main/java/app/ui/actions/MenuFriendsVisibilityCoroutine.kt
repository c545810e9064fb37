/*
 * Reads adLoader.isFriendsTabNew() on the IO dispatcher. The friends icon is VISIBLE when the
 * result is true and GONE otherwise.
 */
package app.ui.actions

import android.view.View
import com.obrino.MenuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import aifriends.repository.isFriendsTabNew

suspend fun MenuActivity.menuFriendsVisibilityCoroutine() {
    binding.friendsIcon.visibility = withContext(Dispatchers.IO) {
        adLoader.isFriendsTabNew()
    }.let { if (it) View.VISIBLE else View.GONE }
}
