package app.capture;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.UserXConfig;

/**
 * Writes session events as JSON lines to meta.stream of the current stream folder
 * (storage/streams/streamId). pendingCount counts the events written since the stream started.
 */
public final class SessionRecorder {
    public static volatile String streamId;
    public static final AtomicInteger pendingCount = new AtomicInteger(0);

    /** SDK trace line. */
    public static void logEvent(String message) {
        UserXLog.debug(message);
    }

    public static void addEvent(String name, String value) {
        recordEvent("EVENT", name, value);
    }

    /**
     * Writes one event of the given type with key set to value, stamped with the current time.
     */
    public static void recordEvent(String type, String key, String value) {
        try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("time", now);
            json.put(key, value);
            if (ScreenRegistry.currentScreen != null) {
                json.put("screen", ScreenRegistry.currentScreen);
            }
            if (FileUtils.writeMetaLine(json.toString())) {
                pendingCount.incrementAndGet();
                RecordingTimers.timestamp.set(now);
            }
        } catch (Exception e) {
            UserXLog.error("SessionRecorder", e);
        }
    }

    /** Uploads the streams recorded so far on the SDK's executor. */
    public static void startBackgroundUpload() {
        final UserXSdk sdk = UserXSdk.current;
        if (sdk == null || sdk.apiService == null) {
            return;
        }
        try {
            sdk.apiService.upload(streamId, false);
        } catch (Exception e) {
            UserXLog.error("SessionRecorder", e);
        }
    }

    public static void deleteCurrentSession() {
        final String current = streamId;
        if (current != null) {
            FileUtils.deleteRecursively(getStreamFolder(current));
        }
        streamId = null;
        pendingCount.set(0);
    }

    /**
     * Closes the current stream and returns its name for upload; the next event starts a new
     * stream.
     */
    public static String buildUploadSession(Context context, boolean triggerMode) {
        final String current = streamId;
        streamId = null;
        pendingCount.set(0);
        return current;
    }

    public static String getStreamsDirectory() {
        return UserXConfig.getStorageDir() + "/streams";
    }

    public static String getStreamFolder(String streamName) {
        return getStreamsDirectory() + "/" + streamName;
    }
}
