package app.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Finds the windows of an activity and views inside a view tree.
 */
public final class ViewFinder {
    /** Views found by the last searches, kept for reuse by the capture. */
    public static final List cachedViews = Collections.synchronizedList(new ArrayList());

    /**
     * The shown root views of the process (WindowManagerGlobal's roots) that belong to activity,
     * in drawing order; the activity's decor view alone when they cannot be read.
     */
    public static ArrayList<WindowInfo> findWindowInfos(Activity activity) {
        ArrayList<WindowInfo> result = new ArrayList<>();
        try {
            Class<?> globalClass = ReflectionUtils.findClass("android.view.WindowManagerGlobal");
            Object global = ReflectionUtils.findMethod(globalClass, "getInstance").invoke(null);
            List<?> roots = (List<?>) ReflectionUtils.getFieldValue("mRoots", global);
            List<?> params = (List<?>) ReflectionUtils.getFieldValue("mParams", global);
            if (roots != null && params != null) {
                for (int i = 0; i < roots.size() && i < params.size(); i++) {
                    View view = (View) ReflectionUtils.getFieldValue("mView", roots.get(i));
                    if (view == null || !view.isShown() || view.getContext() == null) {
                        continue;
                    }
                    if (view.getRootView() != activity.getWindow().getDecorView()
                            && view.getWindowToken() != activity.getWindow().getDecorView().getWindowToken()
                            && view.getApplicationWindowToken() != activity.getWindow().getDecorView().getWindowToken()) {
                        continue;
                    }
                    result.add(windowOf(view, (WindowManager.LayoutParams) params.get(i)));
                }
            }
        } catch (Throwable e) {
            DebugLog.logWarning("ViewFinder", "Unable to read window roots: " + e.getMessage());
        }
        if (result.isEmpty()) {
            View decor = activity.getWindow().getDecorView();
            result.add(windowOf(decor, activity.getWindow().getAttributes()));
        }
        return result;
    }

    private static WindowInfo windowOf(View view, WindowManager.LayoutParams params) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return new WindowInfo(view, bounds, params);
    }

    /** The first view of the given type in the tree under root, depth first, or null. */
    public static View findChildOfType(View root, Class<?> type) {
        if (root == null) {
            return null;
        }
        if (type.isInstance(root)) {
            cachedViews.add(root);
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChildOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
