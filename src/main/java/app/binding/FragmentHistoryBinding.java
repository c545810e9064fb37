package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the history layout: a list, a text input, two image buttons, title and subtitle texts and
 * a separator, all under a ConstraintLayout root.
 */
public final class FragmentHistoryBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final View separatorView;

  @NonNull public final ImageButton firstButton;

  @NonNull public final ImageButton secondButton;

  @NonNull public final LinearLayout linearContainer;

  @NonNull public final ConstraintLayout firstConstraint;

  @NonNull public final ConstraintLayout secondConstraint;

  @NonNull public final TextView titleView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final EditText inputEditText;

  @NonNull public final TextView subtitleView;

  /**
   * separatorView is a plain View. The pairs of ImageButtons, of ConstraintLayouts besides the
   * root and of TextViews share types, so swapped arguments compile silently.
   */
  public FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View separatorView,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull LinearLayout linearContainer, @NonNull ConstraintLayout firstConstraint,
      @NonNull ConstraintLayout secondConstraint, @NonNull TextView titleView,
      @NonNull RecyclerView recyclerView, @NonNull EditText inputEditText,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.linearContainer = linearContainer;
    this.firstConstraint = firstConstraint;
    this.secondConstraint = secondConstraint;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
