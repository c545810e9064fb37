// Stand-in for the AppLovin SDK configuration (com.applovin.sdk.AppLovinSdkConfiguration) passed
// to SdkInitializationListener. With no AppLovin server to locate the user, the country is the
// device locale's.
package com.applovin.sdk;

import java.util.Locale;

public final class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
