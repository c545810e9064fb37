package ads;

/**
 * EventData subtype that AdEventListener accepts, so ad and chat events stay apart.
 */
public final class AdEvent extends EventData {
    public AdEvent(String category, String action, String label) {
        super(category, action, label);
    }

    /**
     * The feature the ad was shown for, carried as the category.
     */
    public String getFeature() {
        return category;
    }
}
