package app.capture;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * One window of the activity: its root view, its bounds on screen and its layout parameters.
 */
public final class WindowInfo {
    public final View view;
    public final Rect bounds;
    public final WindowManager.LayoutParams layoutParams;

    public WindowInfo(View view, Rect bounds, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.bounds = bounds;
        this.layoutParams = layoutParams;
    }
}
