package app.capture;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The map views registered for masking in captures. ready is true only after a setter accepted
 * its arguments.
 */
public final class MapState {
    public static int containerId = -1;
    public static long mapId;
    public static volatile boolean ready;
    public static WeakReference<Object> googleMap;
    public static WeakReference<Object> googleMapView;
    public static WeakReference<Object> supportMapFragment;
    public static WeakReference<Object> yandexMapView;
    public static final AtomicLong yandexMapId = new AtomicLong(-1);
    public static final AtomicBoolean yandexMapFlag = new AtomicBoolean(false);
    public static WeakReference<Object> overlayRef;
    public static WeakReference<Object> overlayMapRef;
}
