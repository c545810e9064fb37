/*
 * Forwards debounced search text to the fragment's shared view model. It skips the search when the
 * fragment is detached and discards any error the search throws.
 */
package app.lorvario

import app.text.DebouncingTextWatcher
import com.obrino.screen.menu.fragments.HistoryFragment

class HistoryFragmentCallback(
    private val fragment: HistoryFragment
) :
    DebouncingTextWatcher.Callback {
    override fun onTextDebounced(text: String) {
        if (fragment.activity == null || !fragment.isAdded) return

        try {
            // Thực hiện tìm kiếm
            fragment.sharedViewModel
                .search(text)

        } catch (e: Throwable) {

        }
    }
}
