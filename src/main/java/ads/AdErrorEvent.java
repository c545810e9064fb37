package ads;

import java.util.HashMap;

/**
 * Event parameters for an exception: its class and message.
 */
public final class AdErrorEvent extends HashMap<String, Object> {
    public AdErrorEvent(Exception e) {
        put("error_class", e.getClass().getName());
        put("error", e.getMessage());
    }
}
