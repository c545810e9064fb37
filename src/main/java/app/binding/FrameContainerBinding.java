/*
 * Holds a ConstraintLayout root, two more ConstraintLayouts, an ImageView and a FrameLayout, each
 * exposed as a final field; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final ImageView iconView;

  @NonNull public final ConstraintLayout innerLayout;

  @NonNull public final FrameLayout frameLayout;

  /**
   * rootView, contentLayout and innerLayout are all ConstraintLayouts, so only their positions
   * tell them apart; passing an inner layout first would make getRoot return it.
   */
  public FrameContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
      @NonNull ConstraintLayout innerLayout, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.innerLayout = innerLayout;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
