/*
 * Turns the special offer layout into a typed object whose final fields point at its views.
 * inflate builds the view tree and hands its root to bind. bind looks up each required id under
 * that root in a fixed order and, once every one is found, passes the stored views to the
 * constructor. The first id with no view stops the search and ends in a NullPointerException
 * naming that id. Thirteen of the twenty-four ids are only checked for presence and kept in no
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

/**
 * Binding for activity_special_offer.
 */
public final class ActivitySpecialOfferBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView backButton;

  @NonNull public final TextView discountText;

  /**
   * Filled in bind from the id layout_loading.
   */
  @NonNull public final LinearLayout layoutLoading;

  @NonNull public final ConstraintLayout layoutSpecialOffer;

  /**
   * Filled in bind from the view with id minutesText, so the field name and the layout id differ.
   */
  @NonNull public final TextView minutes;

  @NonNull public final TextView newPriceText;

  @NonNull public final ConstraintLayout purchaseButton;

  /**
   * Filled from secondsText, the same way minutes comes from minutesText.
   */
  @NonNull public final TextView seconds;

  @NonNull public final TextView tvPrivacyPolicy;

  @NonNull public final TextView tvRestorePurchase;

  @NonNull public final TextView tvTermOfUse;

  /**
   * Stores each argument as given. bind is the path that checks ids before calling it; a direct
   * caller gets no such check.
   */
  public ActivitySpecialOfferBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView discountText, @NonNull LinearLayout layoutLoading,
      @NonNull ConstraintLayout layoutSpecialOffer, @NonNull TextView minutes,
      @NonNull TextView newPriceText, @NonNull ConstraintLayout purchaseButton,
      @NonNull TextView seconds, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRestorePurchase, @NonNull TextView tvTermOfUse) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.discountText = discountText;
    this.layoutLoading = layoutLoading;
    this.layoutSpecialOffer = layoutSpecialOffer;
    this.minutes = minutes;
    this.newPriceText = newPriceText;
    this.purchaseButton = purchaseButton;
    this.seconds = seconds;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestorePurchase = tvRestorePurchase;
    this.tvTermOfUse = tvTermOfUse;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take layout parameters from parent
    // without being added yet. Adding happens just below, and only when asked.
    View root = inflater.inflate(R.layout.activity_special_offer, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the fresh root means a layout without one of the required ids fails here rather than
    // at a later field access.
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialOfferBinding bind(@NonNull View rootView) {
    // Holds the id under test at each step, so after a break it still names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw below. When every lookup succeeds, the method returns from inside the block.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Presence-only checks like this one keep no reference. They make bind fail if the layout
      // loses that view.
      id = R.id.benefitList;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cancelContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.durationContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.expiredText;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.info_privacy_layout;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_special_offer;
      ConstraintLayout layoutSpecialOffer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpecialOffer == null) {
        break missingId;
      }

      id = R.id.minutesContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.newPriceContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.newPriceText;
      TextView newPriceText = ViewBindings.findChildViewById(rootView, id);
      if (newPriceText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      ConstraintLayout purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchaseButtonTitle;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.secondsContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.secondsText;
      TextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.specialOfferContainer;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_restore_purchase;
      TextView tvRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvRestorePurchase == null) {
        break missingId;
      }

      id = R.id.tv_term_of_use;
      TextView tvTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout. Any other root type gives a
      // ClassCastException even when every id was found.
      return new ActivitySpecialOfferBinding((ConstraintLayout) rootView, backButton, discountText,
          layoutLoading, layoutSpecialOffer, minutes, newPriceText, purchaseButton, seconds,
          tvPrivacyPolicy, tvRestorePurchase, tvTermOfUse);
    }
    // Turns the last id tried into its package:type/entry resource name. For example, a layout
    // lacking backButton, the first id checked, is reported by that name before any other id is
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
