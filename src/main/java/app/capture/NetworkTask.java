/*
 * Holds the context and the header map that each request sends. configureConnection turns off
 * caching, follows redirects, and sets each map entry as a request property.
 */
package app.capture;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the SDK's HTTP requests: the context, and the headers every request carries.
 */
public abstract class NetworkTask {
    public final Context context;
    /**
     * Insertion order is kept, so headers are set in the order they were added. Putting an
     * existing key again replaces its value.
     */
    public final Map<String, String> connectionOptions = new LinkedHashMap<>();

    public NetworkTask(Context context) {
        this.context = context;
        connectionOptions.put("User-Agent", "UserX-Android");
    }

    public static void configureConnection(HttpURLConnection connection, Map<String, String> options) {
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> option : options.entrySet()) {
            connection.setRequestProperty(option.getKey(), option.getValue());
        }
    }
}
