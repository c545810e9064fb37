/*
 * Holds the views of an AI task row: a ConstraintLayout root with a name label, an icon, a value
 * label, and an included premium card kept as its own binding. It has no inflate or bind, so
 * whoever builds it must pass every view to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * includedItem is a nested binding rather than a view, so its views are reached through it.
 * getRoot returns the ConstraintLayout root.
 */
public final class ItemAiTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PremiumCardBinding includedItem;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  /**
   * All five arguments are stored as given; no lookup or check happens here.
   */
  public ItemAiTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull PremiumCardBinding includedItem, @NonNull TextView nameText,
      @NonNull ImageView iconImage, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.includedItem = includedItem;
    this.nameText = nameText;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
