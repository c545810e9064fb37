/*
 * Seventeen views, the root included, are copied into fields once, and getRoot hands back the root
 * ConstraintLayout. There is no inflate or bind here, so whoever builds the binding decides which
 * view lands in which field.
 */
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
public final class ActivityPaywallBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView backButton;

  @NonNull public final RecyclerView benefitListView;

  @NonNull public final ScrollView contentLayout;

  @NonNull public final LinearLayout descAdditionalLayout;

  @NonNull public final LinearLayout emptyStateLayout;

  @NonNull public final LinearLayout infoPrivacyLayout;

  @NonNull public final LinearLayout productListLayout;

  @NonNull public final LinearLayout progressLayout;

  @NonNull public final ConstraintLayout purchaseButton;

  @NonNull public final TextView purchaseButtonSubTitle;

  @NonNull public final TextView purchaseButtonTitle;

  @NonNull public final RelativeLayout reloadButton;

  @NonNull public final RecyclerView tierListView;

  @NonNull public final TextView tvPrivacyPolicy;

  @NonNull public final TextView tvRestorePurchase;

  @NonNull public final TextView tvTermOfUse;

  /**
   * Arguments follow field order. Five LinearLayouts, five TextViews and two RecyclerViews share
   * types, so swapping any two of them compiles and silently binds the wrong view.
   */
  public ActivityPaywallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout descAdditionalLayout, @NonNull LinearLayout emptyStateLayout,
      @NonNull LinearLayout infoPrivacyLayout, @NonNull LinearLayout productListLayout,
      @NonNull LinearLayout progressLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull RelativeLayout relativeContainer, @NonNull RecyclerView secondRecyclerView,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText) {
    this.rootView = rootView;
    // Parameter names differ from the fields, so match by position: iconView fills backButton and
    // recyclerView fills benefitListView.
    this.backButton = iconView;
    this.benefitListView = recyclerView;
    // The ScrollView parameter fills contentLayout, while the ConstraintLayout parameter named
    // contentLayout fills purchaseButton.
    this.contentLayout = scrollView;
    this.descAdditionalLayout = descAdditionalLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.infoPrivacyLayout = infoPrivacyLayout;
    this.productListLayout = productListLayout;
    this.progressLayout = progressLayout;
    this.purchaseButton = contentLayout;
    // firstText is the subtitle and secondText the title: the subtitle comes first in the argument
    // list.
    this.purchaseButtonSubTitle = firstText;
    this.purchaseButtonTitle = secondText;
    // relativeContainer is the only RelativeLayout and fills reloadButton.
    this.reloadButton = relativeContainer;
    // secondRecyclerView fills tierListView; recyclerView, earlier in the list, fills
    // benefitListView.
    this.tierListView = secondRecyclerView;
    // thirdText, fourthText and fifthText fill privacy policy, restore purchase and terms of use,
    // in that order.
    this.tvPrivacyPolicy = thirdText;
    this.tvRestorePurchase = fourthText;
    this.tvTermOfUse = fifthText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns rootView, never the ConstraintLayout stored in purchaseButton.
    return rootView;
  }
}
