// Stand-in for the AppLovin SDK settings (com.applovin.sdk.AppLovinSdkSettings).
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
