/*
 * Groups a card item's eight views for a caller that already has them, and returns the
 * ConstraintLayout root from getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the card item's views. Nothing here looks them up, so nothing checks that they exist or
 * come from one layout.
 */
public final class ActivityFairyChatBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final RelativeLayout topContainer;

  @NonNull public final ImageView topIcon;

  @NonNull public final TextView topLabel;

  @NonNull public final RelativeLayout bottomContainer;

  @NonNull public final TextView bottomLabel;

  @NonNull public final FrameLayout frameContainer;

  @NonNull public final ImageView frameIcon;

  /**
   * Arguments are stored in field order. The two RelativeLayouts, two ImageViews and two TextViews
   * share types in pairs, so swapping a pair still compiles and binds the wrong view.
   */
  public ActivityFairyChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout topContainer, @NonNull ImageView topIcon,
      @NonNull TextView topLabel, @NonNull RelativeLayout bottomContainer,
      @NonNull TextView bottomLabel, @NonNull FrameLayout frameContainer,
      @NonNull ImageView frameIcon) {
    this.rootView = rootView;
    this.topContainer = topContainer;
    this.topIcon = topIcon;
    this.topLabel = topLabel;
    this.bottomContainer = bottomContainer;
    this.bottomLabel = bottomLabel;
    this.frameContainer = frameContainer;
    this.frameIcon = frameIcon;
  }

  /**
   * Returns the root given to the constructor, not one of the seven child views.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
