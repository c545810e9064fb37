package app.capture;

import pro.userx.server.model.response.VideoQuality;

/**
 * Mutable public fields with defaults; instance is a static slot that this class never sets.
 */
public final class CaptureSettings {
    public static CaptureSettings instance;

    public boolean uploadEnabled = true;
    public boolean wifiOnly = true;
    public boolean screenshotsEnabled = true;

    public VideoQuality videoQuality = VideoQuality.LOW;

    /**
     * 100 MiB, i.e. 104,857,600 bytes.
     */
    public long maxCacheBytes = 100L * 1024 * 1024;
    public long uploadedBytes = 0;

    public int fpsOverride = 0;
    public boolean debugMode = false;

    public long frameRateOverride = -1;

    public boolean paused = false;
    public boolean autoStart = true;

    public boolean keepAlive = true;
    public boolean verbose = false;

    public boolean strictMode = false;

    public boolean legacyMode = false;

    public boolean testMode = false;

    public boolean cacheEnabled = true;

    public long minIntervalMs = 150;

    /** Extra pixels around each masked view. */
    public int padding = 0;

    /** Draws windows with View.draw only, without trying PixelCopy first. */
    public boolean compatMode = false;

    /** Falls back to View.draw when PixelCopy of a window fails. */
    public boolean drawViewsDirectly = true;

    /** Keeps a window's masks for the next window or capture as well. */
    public boolean cacheOccludedRects = false;
}
