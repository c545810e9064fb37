/*
 * Reads from appRepository whether ads are enabled after the first message, stores that as
 * skipAdCheck, then builds the fragment's AdController from that flag and its activity.
 */
package app.lorvario

import app.ads.AdController
import com.obrino.screen.menu.fragments.HomeFragment

class HomeConfigJob(private val homeFragment: HomeFragment) {

    suspend fun run() {

        homeFragment.skipAdCheck =
            homeFragment.appRepository.isAdsEnableAfterFirstMessage()
        homeFragment.adService =
            AdController(
                homeFragment.activity,
                homeFragment.skipAdCheck,
                homeFragment
            )
    }
}
