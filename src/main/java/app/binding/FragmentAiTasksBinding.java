/*
 * Holds the views of a tasks screen: a NestedScrollView root, a RecyclerView, a subscription
 * banner and six task sections. Each section is itself a SectionTaskBinding with its own name text
 * and task list, so a caller can reach, for example, codingSection.taskListView directly. getRoot
 * returns the NestedScrollView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obrino.util.subscriptionbanner.SubscriptionBannerView;

public final class FragmentAiTasksBinding implements ViewBinding {

  @NonNull public final NestedScrollView rootView;

  @NonNull public final RecyclerView recyclerView;

  /**
   * Each section field is a whole binding, not a view; its own root comes from calling getRoot on
   * it and is a LinearLayout, as SectionTaskBinding declares.
   */
  @NonNull public final SectionTaskBinding codingSection;

  @NonNull public final SectionTaskBinding educationSection;

  @NonNull public final SectionTaskBinding funSection;

  @NonNull public final SectionTaskBinding gamingSection;

  @NonNull public final SectionTaskBinding socialMediaSection;

  @NonNull public final SubscriptionBannerView subscriptionBanner;

  @NonNull public final SectionTaskBinding workSection;

  /**
   * workSection comes after subscriptionBanner, not after socialMediaSection. All six sections share a
   * type, so a misordered call still compiles.
   */
  public FragmentAiTasksBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull SectionTaskBinding codingSection,
      @NonNull SectionTaskBinding educationSection, @NonNull SectionTaskBinding funSection,
      @NonNull SectionTaskBinding gamingSection, @NonNull SectionTaskBinding socialMediaSection,
      @NonNull SubscriptionBannerView subscriptionBanner,
      @NonNull SectionTaskBinding workSection) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.codingSection = codingSection;
    this.educationSection = educationSection;
    this.funSection = funSection;
    this.gamingSection = gamingSection;
    this.socialMediaSection = socialMediaSection;
    this.subscriptionBanner = subscriptionBanner;
    this.workSection = workSection;
  }

  /**
   * Returns the NestedScrollView, not any section root.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
