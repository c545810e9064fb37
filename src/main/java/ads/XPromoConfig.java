package ads;

import com.google.gson.annotations.SerializedName;

/**
 * Remote cross-promotion config: the package names that may be promoted.
 */
public final class XPromoConfig {
    @SerializedName("whiteList")
    public String[] whiteList;
}
