// Stand-in for the AppLovin SDK configuration (com.applovin.sdk.AppLovinSdkConfiguration) passed
// to SdkInitializationListener; it carries nothing here.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
