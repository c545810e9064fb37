package com.applovin.exoplayer2.a

import app.ui.actions.AppLovinCountryUpdater
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.obrino.ObriNoApplication
import kotlinx.coroutines.launch

/**
 * ObriNoApplication's AppLovin init callback, under the name the app's build gave it: stores the
 * country AppLovin reports once it is initialized.
 */
class v(private val application: ObriNoApplication) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        application.appScope.launch { AppLovinCountryUpdater(application, configuration.countryCode).update() }
    }
}
