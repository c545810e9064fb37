package com.obrino

import app.ui.actions.AppLovinCountryUpdater
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import kotlinx.coroutines.launch

/**
 * ObriNoApplication's AppLovin init callback: stores the country AppLovin reports once it is
 * initialized.
 */
class AppLovinInitListener(private val application: ObriNoApplication) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        application.appScope.launch { AppLovinCountryUpdater(application, configuration.countryCode).update() }
    }
}
