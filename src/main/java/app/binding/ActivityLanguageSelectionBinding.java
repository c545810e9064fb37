/*
 * Keeps typed references to the views of a language selection screen: a ConstraintLayout root, a
 * RecyclerView, an EditText and a Toolbar. The constructor assigns each view as passed, and
 * getRoot returns the ConstraintLayout given first.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityLanguageSelectionBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final EditText inputEditText;

  @NonNull public final Toolbar toolbar;

  /**
   * Each parameter has its own type, so an argument in the wrong slot fails to compile.
   */
  public ActivityLanguageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull EditText inputEditText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
