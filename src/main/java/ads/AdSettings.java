package ads;

/**
 * Targeting values reported with every ad event. Country and language are read from the device
 * when they are not stored; group and source come from the stored attribution.
 */
public final class AdSettings {
    public final String country;
    public final String language;
    public final String group;
    public final String source;
    public final String commonTag;
    public final String installDate;
    public final long installVersion;

    public AdSettings(String country, String language, String group, String source, String commonTag,
                      String installDate, long installVersion) {
        this.country = country;
        this.language = language;
        this.group = group;
        this.source = source;
        this.commonTag = commonTag;
        this.installDate = installDate;
        this.installVersion = installVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getGroup() {
        return group;
    }

    public String getSource() {
        return source;
    }
}
