/*
 * Sends the SDK's HTTP requests off the calling thread. sendRequest and upload wrap their work in
 * a Runnable and hand it to execute, which uses the pool of the current SDK instance when one
 * exists and a new thread otherwise. sendRequest dispatches on the ACTION parameter to post, which
 * sends a POST with API key and package name headers and parses a 200 answer as JSON. A configs
 * answer is copied into PreferencesStore, a successful icon upload clears its pending flag, and
 * upload hands the session work to UploadSessionTask.
 */
package app.capture;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import json.JsonSerializer;
import pro.userx.UserXConfig;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;

/**
 * Server requests of the SDK, run on its executor: config download, app icon upload and session
 * upload. Addresses come from UserXConfig.getBaseUrl.
 */
public final class ApiService extends NetworkTask {
    /** Same switch as UploadSwitch.shouldContinue, which the upload loop reads. */
    public static final AtomicBoolean shouldContinue = UploadSwitch.shouldContinue;

    /**
     * post and appIcon read context and connectionOptions, which this class inherits rather than
     * declares.
     */
    public ApiService(Context context) {
        super(context);
    }

    /**
     * UserXSdk.current is read once into a local, so a concurrent change cannot swap it between
     * the null check and the use. Without an SDK, each task gets its own unpooled thread.
     */
    private static void execute(Runnable task) {
        final UserXSdk sdk = UserXSdk.current;
        if (sdk != null) {
            ((ThreadPoolExecutor) sdk.executor.pool).execute(task);
        } else {
            new Thread(task).start();
        }
    }

    /**
     * Runs parameters' ACTION in the background: REQUEST_CONFIGS posts REQUEST and stores the
     * configs of the answer, UPLOAD_ICON posts the app icon. jobId names the request in the log.
     */
    public final void sendRequest(final HashMap<String, String> parameters, final boolean retry, final int jobId) {
        execute(new Runnable() {
            @Override
            public void run() {
                // An ACTION other than the two handled below does nothing beyond this log line.
                final String action = parameters.get("ACTION");
                UserXLog.info("ApiService", "request " + action + " (job " + jobId + ")");
                // Every failure inside is caught and only logged. This includes a missing REQUEST
                // value (getBytes on null), a network error or malformed JSON.
                try {
                    if ("REQUEST_CONFIGS".equals(action)) {
                        JSONObject json = post("api/configs", parameters.get("REQUEST").getBytes("UTF-8"), "application/json");
                        BaseApiResponse response = json == null ? null : JsonSerializer.parseResponse(json);
                        // Configs are stored only when the answer parsed, its status is OK and it
                        // has a data object. For example, data {"a":1,"b":true} becomes a map of a
                        // to 1 and b to true, passed in one apply call.
                        if (response != null && response.getStatus() == Status.OK && json.optJSONObject("data") != null) {
                            JSONObject data = json.getJSONObject("data");
                            Map<String, Object> configs = new HashMap<>();
                            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                configs.put(key, data.get(key));
                            }
                            PreferencesStore.apply(configs);
                        }
                    } else if ("UPLOAD_ICON".equals(action)) {
                        JSONObject json = post("api/uploadIcon", appIcon(), "image/png");
                        if (json != null && JsonSerializer.parseResponse(json).getStatus() == Status.OK) {
                            // Clearing NEED_TO_UPLOAD_APP_ICON only after an OK status leaves the
                            // flag set whenever the upload fails.
                            SharedPreferences.Editor editor = PreferencesStore.instance.preferences.edit();
                            editor.putBoolean("NEED_TO_UPLOAD_APP_ICON", false);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    UserXLog.error("ApiService", "request " + action + " failed", e);
                }
            }
        });
    }

    /**
     * Uploads the stored streams up to streamName (all when null); videoOnly sends screens only.
     */
    public final void upload(final String streamName, final boolean videoOnly) {
        execute(new Runnable() {
            @Override
            public void run() {
                // A new UploadSessionTask is built for each call, using this service's context.
                new UploadSessionTask(context).uploadPending(streamName, videoOnly);
            }
        });
    }

    private JSONObject post(String path, byte[] body, String contentType) throws Exception {
        // path is appended to the base URL as is, with no separator added; the same API key also
        // goes into the Api-Key header.
        HttpURLConnection connection = (HttpURLConnection) new URL(UserXConfig.getBaseUrl(PreferencesStore.getApiKey()) + path).openConnection();
        NetworkTask.configureConnection(connection, connectionOptions);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Api-Key", PreferencesStore.getApiKey());
        connection.setRequestProperty("AppPackage", context.getPackageName());
        // setDoOutput must be set before getOutputStream so that a request body can be written.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        // Any status other than 200, including other 2xx codes, yields null, which the callers
        // above treat as no answer.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            UserXLog.logWarning("ApiService", path + " answered " + connection.getResponseCode());
            return null;
        }
        InputStream in = connection.getInputStream();
        // The input stream is closed in finally even when parsing throws.
        try {
            return JsonSerializer.readJson(in);
        } finally {
            in.close();
        }
    }

    private byte[] appIcon() {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size,
        // and createBitmap rejects sizes below 1, so each side is raised to at least 1. An icon
        // reporting -1 by -1 is drawn into a 1 by 1 bitmap.
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds makes the icon fill the whole bitmap before it is drawn.
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
