/*
 * Gathers the views of a settings screen into one holder with public final fields: a
 * ConstraintLayout root, a subscription banner, a close ImageView, six btn-prefixed containers and
 * three LinearLayouts. The constructor only assigns the twelve references, with no lookup and no
 * null checks, and getRoot returns the root passed first.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obrino.util.subscriptionbanner.SubscriptionBannerView;

public final class ActivitySettingBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final SubscriptionBannerView subscriptionBanner;

  @NonNull public final ImageView btnClose;

  /**
   * The two language entries are ConstraintLayouts while the other four btn containers are
   * RelativeLayouts, so code that casts these fields or sets layout params on them must match
   * these types.
   */
  @NonNull public final ConstraintLayout btnDisplayLanguage;

  @NonNull public final RelativeLayout btnPrivacyPolicy;

  @NonNull public final RelativeLayout btnRateUs;

  @NonNull public final RelativeLayout btnRestorePurchase;

  @NonNull public final RelativeLayout btnTermOfUse;

  @NonNull public final ConstraintLayout btnVoiceLanguage;

  @NonNull public final LinearLayout layoutMenuContent;

  @NonNull public final LinearLayout progressLayout;

  @NonNull public final LinearLayout topLayout;

  /**
   * Twelve views are taken by position in field order. Several share a type (three
   * ConstraintLayouts counting the root, four RelativeLayouts and three LinearLayouts), so swapped
   * arguments still compile.
   */
  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubscriptionBannerView subscriptionBanner, @NonNull ImageView btnClose,
      @NonNull ConstraintLayout btnDisplayLanguage, @NonNull RelativeLayout btnPrivacyPolicy,
      @NonNull RelativeLayout btnRateUs, @NonNull RelativeLayout btnRestorePurchase,
      @NonNull RelativeLayout btnTermOfUse, @NonNull ConstraintLayout btnVoiceLanguage,
      @NonNull LinearLayout layoutMenuContent, @NonNull LinearLayout progressLayout,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.subscriptionBanner = subscriptionBanner;
    this.btnClose = btnClose;
    this.btnDisplayLanguage = btnDisplayLanguage;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRateUs = btnRateUs;
    this.btnRestorePurchase = btnRestorePurchase;
    this.btnTermOfUse = btnTermOfUse;
    this.btnVoiceLanguage = btnVoiceLanguage;
    this.layoutMenuContent = layoutMenuContent;
    this.progressLayout = progressLayout;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
