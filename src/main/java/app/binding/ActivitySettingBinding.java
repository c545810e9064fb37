package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obrino.util.subscriptionbanner.SubscriptionBannerView;

/**
 * Binds a layout that holds a SubscriptionBannerView. The views are passed in directly, and
 * nothing checks that they exist or belong together.
 */
public final class ActivitySettingBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final SubscriptionBannerView subscriptionBanner;

  @NonNull public final ImageView imageView;

  @NonNull public final ConstraintLayout constraintContent;

  @NonNull public final RelativeLayout relativeOne;

  @NonNull public final RelativeLayout relativeTwo;

  @NonNull public final RelativeLayout relativeThree;

  @NonNull public final RelativeLayout relativeFour;

  @NonNull public final ConstraintLayout constraintFooter;

  @NonNull public final LinearLayout linearOne;

  @NonNull public final LinearLayout linearTwo;

  @NonNull public final LinearLayout linearThree;

  /**
   * Parameters follow field order. Four RelativeLayouts, three LinearLayouts and two
   * ConstraintLayouts besides the root share types, so a swap compiles but binds the wrong view.
   */
  public ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubscriptionBannerView subscriptionBanner, @NonNull ImageView imageView,
      @NonNull ConstraintLayout constraintContent, @NonNull RelativeLayout relativeOne,
      @NonNull RelativeLayout relativeTwo, @NonNull RelativeLayout relativeThree,
      @NonNull RelativeLayout relativeFour, @NonNull ConstraintLayout constraintFooter,
      @NonNull LinearLayout linearOne, @NonNull LinearLayout linearTwo,
      @NonNull LinearLayout linearThree) {
    this.rootView = rootView;
    this.subscriptionBanner = subscriptionBanner;
    this.imageView = imageView;
    this.constraintContent = constraintContent;
    this.relativeOne = relativeOne;
    this.relativeTwo = relativeTwo;
    this.relativeThree = relativeThree;
    this.relativeFour = relativeFour;
    this.constraintFooter = constraintFooter;
    this.linearOne = linearOne;
    this.linearTwo = linearTwo;
    this.linearThree = linearThree;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
