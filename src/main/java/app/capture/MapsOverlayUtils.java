/*
 * Covers registered map views with the opaque mask paint during a capture. drawMapView masks the
 * Google map view only once MapState.ready is set, while drawYandexMap masks the Yandex view
 * against the activity's decor view without that check. Both go through maskView, which skips a
 * reference that is missing, collected or not a View.
 */
package app.capture;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import java.lang.ref.WeakReference;


/**
 * Map views render outside View.draw, so the capture covers a registered map view with the mask
 * paint instead of leaving stale pixels.
 */
public final class MapsOverlayUtils {

    public static void drawMapView(View rootView, Canvas canvas) {
        if (MapState.ready) {
            maskView(MapState.googleMapView, rootView, canvas);
        }
    }

    public static void drawYandexMap(Activity activity, Canvas canvas) {
        maskView(MapState.yandexMapView, activity.getWindow().getDecorView(), canvas);
    }

    private static void maskView(WeakReference<Object> ref, View rootView, Canvas canvas) {
        final Object target = ref == null ? null : ref.get();
        if (!(target instanceof View)) {
            return;
        }
        final View view = (View) target;
        // A hidden map is skipped, and so is a map in another view tree, so a map in one window is
        // never painted over a different window.
        if (!view.isShown() || view.getRootView() != rootView.getRootView()) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The rect is in window pixels, so the canvas must already map window coordinates into the
        // bitmap. Example: a 1080x600 view at (0, 200) covers 0,200 to 1080,800.
        canvas.drawRect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight(),
                PaintCache.getOcclusionPaint());
    }
}
