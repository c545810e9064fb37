/*
 * Holds the views of a layout with a title, two lists and a RelativeLayout container. The
 * constructor stores each argument in its final field with no lookup or null check, and getRoot
 * hands back the ConstraintLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Two RecyclerViews and a RelativeLayout under a ConstraintLayout root. firstRecyclerView and
 * secondRecyclerView share a type, so argument order decides which list each field holds.
 */
public final class FragmentIdeaBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView titleView;

  @NonNull public final RecyclerView firstRecyclerView;

  @NonNull public final RelativeLayout relativeContainer;

  @NonNull public final RecyclerView secondRecyclerView;

  /**
   * No id is resolved here, so the caller alone decides which view fills each field.
   */
  public FragmentIdeaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull RecyclerView firstRecyclerView,
      @NonNull RelativeLayout relativeContainer, @NonNull RecyclerView secondRecyclerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.firstRecyclerView = firstRecyclerView;
    this.relativeContainer = relativeContainer;
    this.secondRecyclerView = secondRecyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the root given to the constructor, widened to View.
    return rootView;
  }
}
