/*
 * Resolves arrays of ad unit IDs for banner, interstitial, rewarded and native ads. loadParams
 * runs once: it reads the asset "as.txt", passes the text through StringDecoder and parses it with
 * Gson into adConfigMap. The part of the first "i" entry before its first slash becomes
 * publisherId. Each getter first calls loadParams, then uses its own instance field if it is
 * non-empty (split by splitToUrls), then the map entry, and finally a fixed fallback ID.
 * splitToUrls reads publisherId, so its prefixes are right only after loadParams has set it.
 */
package ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class AdConfig {
    /**
     * Stays null until a parse succeeds, so every getter call retries the load while it is null.
     */
    public static HashMap<String, String[]> adConfigMap;
    /**
     * Stays empty until a map with key "i" is loaded, so earlier splitToUrls results begin with
     * "/".
     */
    public static String publisherId = "";

    @Expose
    @SerializedName("appOpen")
    public String appOpen;
    @Expose
    @SerializedName("bannersBig")
    private String bannersBig;
    @Expose
    @SerializedName("banners")
    public String banners;
    @Expose
    @SerializedName("collapsible")
    private String collapsible;
    @Expose
    @SerializedName("interstitials")
    private String interstitials;
    @Expose
    @SerializedName("native")
    private String nativeAds;
    @Expose
    @SerializedName("rewardeds")
    private String rewardeds;

    @NonNull
    public static String[] splitToUrls(@NonNull String urls) {
        // With publisherId "pub" and urls "a,b", the result is {"pub/a", "pub/b"}; trailing empty
        // pieces are dropped, so "a," gives only {"pub/a"}.
        String[] split = urls.split(",");
        String[] array = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            array[i] = publisherId
                    .concat("/")
                    .concat(split[i]);
        }
        return array;
    }

    public static void loadParams(@NonNull Context context) {
        // Once a map has been parsed, later calls return here and keep the first result.
        if (adConfigMap != null) {
            return;
        }
        String content;
        try {
            InputStream stream = context.getAssets().open("as.txt");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            content = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure, null is handed to the decoder as is.
            content = null;
        }
        StringDecoder stringDecoder = new StringDecoder("StringUtils.decodeHtml");
        String str = stringDecoder.decode(content);
        Gson gson = new Gson();
        try {
            // The TypeToken subclass carries the generic type so Gson builds a HashMap<String,
            // String[]>; on malformed JSON the map stays null.
            adConfigMap = gson.fromJson(str, new TypeToken<HashMap<String, String[]>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Log.d("TR@CK_Settings", "Ad params parse exception: " + e.getMessage());
        }
        // Without key "i" the map is still kept, but publisherId stays empty.
        if (adConfigMap == null || !adConfigMap.containsKey("i")) {
            Log.d("TR@CK_Settings", "Can not init pub id");
            return;
        }
        // An "i" value of {"pub-1/123"} gives publisherId "pub-1".
        publisherId = adConfigMap.get("i")[0].split("/")[0];
    }

    public final boolean hasMultipleIds(Context context) {
        // split takes a regex, so the pipe is escaped; for example "x/1|2" splits into two parts
        // and gives true.
        return getInterstitialIds(context)[0].split("\\|").length > 1;
    }

    /**
     * The field bannersBig wins over map key "bb", which wins over the fallback.
     */
    @NonNull
    public final String[] getBannerIds(Context context) {
        String[] adUnitIds;
        loadParams(context);
        if (bannersBig != null && bannersBig.length() != 0) {
            return splitToUrls(bannersBig);
        }
        if (adConfigMap != null) {
            adUnitIds = adConfigMap.get("bb");
        } else {
            adUnitIds = null;
        }
        // An empty array counts as missing, so the fallback is used.
        if (adUnitIds == null || adUnitIds.length <= 0) {
            return new String[]{"ca-app-pub-3940256099942544/6300978111"};
        }
        return adUnitIds;
    }

    /**
     * Same order as the banner getter: field interstitials, then map key "i", then fallback.
     */
    @NonNull
    public final String[] getInterstitialIds(Context context) {
        String[] adUnitIds;
        loadParams(context);
        if (interstitials != null && interstitials.length() != 0) {
            return splitToUrls(interstitials);
        }
        if (adConfigMap != null) {
            adUnitIds = adConfigMap.get("i");
        } else {
            adUnitIds = null;
        }
        if (adUnitIds == null || adUnitIds.length <= 0) {
            return new String[]{"ca-app-pub-3940256099942544/1033173712"};
        }
        return adUnitIds;
    }

    /**
     * Same order: field rewardeds, then map key "r", then fallback.
     */
    @NonNull
    public final String[] getRewardedIds(Context context) {
        String[] adUnitIds;
        loadParams(context);
        if (rewardeds != null && rewardeds.length() != 0) {
            return splitToUrls(rewardeds);
        }
        if (adConfigMap != null) {
            adUnitIds = adConfigMap.get("r");
        } else {
            adUnitIds = null;
        }
        if (adUnitIds == null || adUnitIds.length <= 0) {
            return new String[]{"ca-app-pub-3940256099942544/5224354917"};
        }
        return adUnitIds;
    }

    /**
     * Same order: field nativeAds, then map key "n", then fallback.
     */
    @NonNull
    public final String[] getNativeIds(Context context) {
        String[] adUnitIds;
        loadParams(context);
        if (nativeAds != null && nativeAds.length() != 0) {
            return splitToUrls(nativeAds);
        }
        if (adConfigMap != null) {
            adUnitIds = adConfigMap.get("n");
        } else {
            adUnitIds = null;
        }
        if (adUnitIds == null || adUnitIds.length <= 0) {
            return new String[]{"ca-app-pub-3940256099942544/2247696110"};
        }
        return adUnitIds;
    }
}
