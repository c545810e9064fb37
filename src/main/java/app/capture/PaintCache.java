package app.capture;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Paints reused between captures. occlusionPaint clears pixels; getOcclusionPaint gives the
 * opaque fill used for masks.
 */
public final class PaintCache {
    public static Paint occlusionPaint;
    public static Paint keyboardBackgroundPaint;
    public static Paint keyboardTextPaint;
    private static Paint maskPaint;

    public static synchronized Paint getOcclusionPaint() {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(Color.DKGRAY);
        }
        return maskPaint;
    }
}
