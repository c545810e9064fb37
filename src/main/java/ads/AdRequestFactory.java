/*
 * Builds a plain AdRequest after registering the test device IDs listed in the admob_test_devices
 * string array. MobileAds.setRequestConfiguration is global, so every call replaces the
 * configuration before the request is built.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gpt.myquyou.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdRequestFactory {
    public static AdRequest createAdRequest(Context context) {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.admob_test_devices)))).build());
        return new AdRequest.Builder().build();
    }
}
