/*
 * Collects homeListLive and, for each ChatTextState, submits to menuAdapter a single list that
 * ListUtils.concat builds from leadingItems and items, so both parts reach the adapter in one
 * submission.
 */
package app.lorvario

import app.chat.text.ChatTextState
import app.util.ListUtils
import com.obrino.screen.menu.fragments.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

class HomeUiJob(private val fragment: HomeFragment) {

    suspend fun run() {
        fragment.menuSharedViewModel.homeListLive.collect(HomeListCollector(fragment))
    }

    class HomeListCollector(private val fragment: HomeFragment) : FlowCollector<ChatTextState> {

        override suspend fun emit(value: ChatTextState) {

            fragment.menuAdapter.submitList(ListUtils.concat(value.leadingItems, value.items))
        }

    }
}
