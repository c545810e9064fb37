package app.capture;

/**
 * One sampled touch position, in screen pixels, with its time in ms.
 */
public final class TouchPoint {
    public final float x;
    public final float y;
    public final long time;

    public TouchPoint(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
