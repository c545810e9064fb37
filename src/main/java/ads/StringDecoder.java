package ads;

/**
 * Stands for the SDK's decoder of its hidden ad-config asset. This build decodes nothing: decode
 * returns null, so AdConfig finds no map and uses its fixed fallback ids.
 */
public final class StringDecoder {
    public final String name;

    public StringDecoder(String name) {
        this.name = name;
    }

    public String decode(String content) {
        return null;
    }
}
