/*
 * Binds a layout whose root is a CardView after checking that it contains a child with ID
 * premiumIcon. The check only validates: the icon it finds is not kept, so the binding exposes
 * just the card through rootView and getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

public final class PremiumCardBinding implements ViewBinding {

  @NonNull public final CardView rootView;

  public PremiumCardBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.premiumIcon;
      ImageView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      // The premiumIcon found above is dropped here, so a caller that needs it must look it up
      // again from the root; the cast needs the passed view to be a CardView.
      return new PremiumCardBinding((CardView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
