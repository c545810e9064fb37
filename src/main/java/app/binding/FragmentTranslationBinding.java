/*
 * Groups nineteen views, from panels and layouts to texts, images, a card and a progress bar,
 * under a ConstraintLayout root. The constructor is the only way in. It takes views that were
 * already found and copies each one into the field of the same name, with no lookup or null check.
 * getRoot then exposes the root as a plain View.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a final reference to each view of the translation layout, so callers reach them as fields.
 * Every field is set once in the constructor and never reassigned.
 */
public final class FragmentTranslationBinding implements ViewBinding {
  /**
   * The ConstraintLayout type here is what getRoot widens to View, so callers needing constraint
   * features should read this field directly.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as EditText, so the constructor will not accept a plain TextView in this position.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  /**
   * Several groups share a type. These are topPanel, bottomPanel and emptyStateLayout;
   * headerLayout, contentLayout, footerLayout and actionLayout; iconImage, avatarImage and
   * badgeImage; and titleText, subtitleText, detailText and statusText. A swap within a group
   * compiles and binds the wrong view, so arguments must follow this parameter order exactly.
   */
  public FragmentTranslationBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout topPanel,
      @NonNull LinearLayout bottomPanel, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull TextView titleText, @NonNull EditText searchInput,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyStateLayout,
      @NonNull ImageView iconImage, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout actionLayout, @NonNull CardView cardContainer,
      @NonNull ProgressBar loadingIndicator, @NonNull ImageView badgeImage,
      @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull TextView statusText) {
    // A null argument is stored as is despite @NonNull, and surfaces only when the field is used.
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
    this.emptyStateLayout = emptyStateLayout;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.actionLayout = actionLayout;
    this.cardContainer = cardContainer;
    this.loadingIndicator = loadingIndicator;
    this.badgeImage = badgeImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
  }

  /**
   * Always returns the same rootView instance that was passed to the constructor.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
