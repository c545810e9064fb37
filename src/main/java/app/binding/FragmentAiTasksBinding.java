package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obrino.util.subscriptionbanner.SubscriptionBannerView;

/**
 * Binds a NestedScrollView holding six SectionTaskBinding sections, a list and a banner. Each
 * section binding has its own root.
 */
public final class FragmentAiTasksBinding implements ViewBinding {

  @NonNull public final NestedScrollView rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SectionTaskBinding sectionOne;

  @NonNull public final SectionTaskBinding sectionTwo;

  @NonNull public final SectionTaskBinding sectionThree;

  @NonNull public final SectionTaskBinding sectionFour;

  @NonNull public final SectionTaskBinding sectionFive;

  @NonNull public final SubscriptionBannerView subscriptionBanner;

  @NonNull public final SectionTaskBinding sectionSix;

  /**
   * sectionSix comes after subscriptionBanner, not after sectionFive. All six sections share a
   * type, so a misordered call still compiles.
   */
  public FragmentAiTasksBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull SectionTaskBinding sectionOne,
      @NonNull SectionTaskBinding sectionTwo, @NonNull SectionTaskBinding sectionThree,
      @NonNull SectionTaskBinding sectionFour, @NonNull SectionTaskBinding sectionFive,
      @NonNull SubscriptionBannerView subscriptionBanner,
      @NonNull SectionTaskBinding sectionSix) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFour = sectionFour;
    this.sectionFive = sectionFive;
    this.subscriptionBanner = subscriptionBanner;
    this.sectionSix = sectionSix;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
