package behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Base CoordinatorLayout behavior for expandable views; usable from XML through the
 * (Context, AttributeSet) constructor.
 */
public class ExpandableBehaviorBase extends CoordinatorLayout.Behavior<View> {
    public ExpandableBehaviorBase() {
        super();
    }

    public ExpandableBehaviorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
