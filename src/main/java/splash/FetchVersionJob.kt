/*
 * Fetches version info on the IO dispatcher, writes it into the view model's mutable state, then
 * sends a "VersionChecked" event with the fetch outcome and duration. The state update runs before
 * reporting, so it stands even if tracking throws.
 */
package splash

import analytics.EventTracker
import com.obrino.screen.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.update.VersionInfo
import app.repository.fetchVersion

class FetchVersionJob(
    private val viewModel: SplashViewModel,
) {
    suspend fun run() {
        // Timestamps bracket only the fetch, so the reported time leaves out the state update.
        val startTime = System.currentTimeMillis()

        val (version, success) = withContext(Dispatchers.IO) {
            viewModel.appRepository.fetchVersion()
        }

        val endTime = System.currentTimeMillis()

        viewModel.mutableState.update { it.copy(version = version) }

        withContext(Dispatchers.IO) {
            VersionCheckedReporter(
                eventTracker = viewModel.eventTracker,
                success = success,
                version = version,
                startTime = startTime,
                endTime = endTime,
            ).report()
        }
    }

    class VersionCheckedReporter(
        private val eventTracker: EventTracker,
        private val success: Boolean,
        private val version: VersionInfo,
        private val startTime: Long,
        private val endTime: Long,
    ) {
        fun report() {
            // All values are strings; for example, a start of 1000 and an end of 1250 give
            // processingTime "250", and both update flags compare against the fixed code 49.
            val params = mapOf(
                "responseSuccess" to success.toString(),
                "hasUpdate" to (version.minRecommendedVersionCode > 49).toString(),
                "updateRequired" to (version.minRequiredVersionCode > 49).toString(),
                "processingTime" to (endTime - startTime).toString(),
            )
            eventTracker.track("VersionChecked", params)
        }
    }
}
