/*
 * Collects homeStatusLive and, on every HomeStatusState, shows the subscription banner only once
 * loading has finished and a tier is selected; in every other case the banner is GONE.
 */
package app.lorvario

import android.view.View
import app.home.HomeStatusState
import com.obrino.screen.menu.fragments.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

class HomeStatusJob(private val fragment: HomeFragment) {

    suspend fun run() {
        fragment.menuSharedViewModel.homeStatusLive.collect(HomeStatusCollector(fragment))
    }

    class HomeStatusCollector(private val fragment: HomeFragment) : FlowCollector<HomeStatusState> {
        override suspend fun emit(value: HomeStatusState) {
            fragment.binding.subscriptionBanner.visibility =
                if (!value.isLoading && value.selectedTier != null) View.VISIBLE else View.GONE
        }
    }
}
