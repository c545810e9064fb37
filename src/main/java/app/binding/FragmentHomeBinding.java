/*
 * Holds a ConstraintLayout root together with a title TextView, a RecyclerView, a RelativeLayout
 * container and a subscription banner, so each is reached through one field. The constructor only
 * stores the five views, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obrino.util.subscriptionbanner.SubscriptionBannerView;

public final class FragmentHomeBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView titleView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final RelativeLayout relativeContainer;

  @NonNull public final SubscriptionBannerView subscriptionBanner;

  /**
   * Each parameter has its own type, so an argument in the wrong slot fails to compile.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeContainer,
      @NonNull SubscriptionBannerView subscriptionBanner) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.relativeContainer = relativeContainer;
    this.subscriptionBanner = subscriptionBanner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
