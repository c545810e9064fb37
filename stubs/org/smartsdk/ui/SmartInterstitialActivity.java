// Stand-in for SmartSDK's interstitial host activity (org.smartsdk.ui.SmartInterstitialActivity).
// The project only tests activities against this type; the stand-in never starts it.
package org.smartsdk.ui;

import android.app.Activity;

public class SmartInterstitialActivity extends Activity {
}
