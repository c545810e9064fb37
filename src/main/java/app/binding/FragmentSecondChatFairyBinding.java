/*
 * Holds a LinearLayout root and two GridViews; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSecondChatFairyBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final GridView ageGridView;

  @NonNull public final GridView timeGridView;

  /**
   * The parameter names differ from the field names: firstGrid becomes ageGridView and secondGrid
   * becomes timeGridView, so the argument order decides which grid gets which field.
   */
  public FragmentSecondChatFairyBinding(@NonNull LinearLayout rootView, @NonNull GridView firstGrid,
      @NonNull GridView secondGrid) {
    this.rootView = rootView;
    this.ageGridView = firstGrid;
    this.timeGridView = secondGrid;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
