/*
 * Holds the views of an AI task category row: a ConstraintLayout root, a LinearLayout container, a
 * label, and an included premium header kept as its own binding. It offers no inflate or bind, so
 * the caller supplies every view through the constructor, and getRoot returns the root layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * includedHeader is a nested binding, not a view, so its views are reached through it rather than
 * through container.
 */
public final class ItemAiTasksCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final PremiumCardBinding includedHeader;

  public ItemAiTasksCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView labelText, @NonNull PremiumCardBinding includedHeader) {
    this.rootView = rootView;
    this.container = container;
    this.labelText = labelText;
    this.includedHeader = includedHeader;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
