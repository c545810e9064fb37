/*
 * Carries two version-code thresholds, with Gson SerializedName annotations mapping the JSON keys
 * minRequiredVersionCode and minRecommendedVersionCode onto the fields. The class is immutable and
 * compares by value: equals and hashCode use both ints, so two instances built from the same
 * numbers are equal and hash alike.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

public final class VersionInfo {

    @SerializedName("minRequiredVersionCode")
    private final int minRequiredVersionCode;
    @SerializedName("minRecommendedVersionCode")
    private final int minRecommendedVersionCode;

    /**
     * Nothing checks that the required code is at most the recommended one; both are stored as
     * given.
     */
    public VersionInfo(int minRequiredVersionCode, int minRecommendedVersionCode) {
        this.minRequiredVersionCode = minRequiredVersionCode;
        this.minRecommendedVersionCode = minRecommendedVersionCode;
    }

    public final int getMinRecommendedVersionCode() {
        return minRecommendedVersionCode;
    }

    public final int getMinRequiredVersionCode() {
        return minRequiredVersionCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof VersionInfo)) {
            return false;
        } else {
            VersionInfo that = (VersionInfo)o;
            if (this.minRequiredVersionCode != that.minRequiredVersionCode) {
                return false;
            } else {
                return this.minRecommendedVersionCode == that.minRecommendedVersionCode;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so required 5 and recommended 7 give 31*5+7 =
        // 162, while swapping them gives 31*7+5 = 222; the field order matters.
        return 31 * Integer.hashCode(this.minRequiredVersionCode) +
                Integer.hashCode(this.minRecommendedVersionCode);
    }

    @Override
    public final String toString() {
        // Prints the label Version, not VersionInfo, for example Version(minRequiredVersionCode=5,
        // minRecommendedVersionCode=7).
        return "Version(minRequiredVersionCode=" +
                this.minRequiredVersionCode +
                ", minRecommendedVersionCode=" +
                this.minRecommendedVersionCode + ')';
    }
}
