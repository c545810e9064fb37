/*
 * Turns each consent state into an update prompt when its version data asks for one, with the
 * required check taking precedence over the recommended one.
 */
package com.obrino

import app.consent.ConsentState
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(private val activity: ConsentActivity) :
    FlowCollector<ConsentState> {

    override suspend fun emit(value: ConsentState) {
        // Version codes above 49 force or recommend an update.
        value.version?.apply {
            when {
                minRequiredVersionCode > 49 -> {
                    ConsentActivity.launchForceUpdate(activity, true)
                }
                minRecommendedVersionCode > 49 -> {
                    ConsentActivity.launchForceUpdate(activity, false)
                }
            }
        }
    }
}
