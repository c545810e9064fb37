package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a scrolling screen with five LinearLayout sections, several text views and two
 * RecyclerViews. Nothing is looked up, so the caller must pass views from the same layout.
 */
public final class ScrollSectionsBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView iconView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final ScrollView scrollView;

  @NonNull public final LinearLayout sectionOne;

  @NonNull public final LinearLayout sectionTwo;

  @NonNull public final LinearLayout sectionThree;

  @NonNull public final LinearLayout sectionFour;

  @NonNull public final LinearLayout sectionFive;

  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final TextView firstText;

  @NonNull public final TextView secondText;

  @NonNull public final RelativeLayout relativeContainer;

  @NonNull public final RecyclerView secondRecyclerView;

  @NonNull public final TextView thirdText;

  @NonNull public final TextView fourthText;

  @NonNull public final TextView fifthText;

  /**
   * Arguments follow field order. Five LinearLayouts, five TextViews and two RecyclerViews share
   * types, so swapping any two of them compiles and silently binds the wrong view.
   */
  public ScrollSectionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout sectionOne, @NonNull LinearLayout sectionTwo,
      @NonNull LinearLayout sectionThree, @NonNull LinearLayout sectionFour,
      @NonNull LinearLayout sectionFive, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull RelativeLayout relativeContainer, @NonNull RecyclerView secondRecyclerView,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFour = sectionFour;
    this.sectionFive = sectionFive;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.relativeContainer = relativeContainer;
    this.secondRecyclerView = secondRecyclerView;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
