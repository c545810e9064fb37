/*
 * Pairs a CardView with two TextViews so one object carries all three; getRoot returns the card
 * itself.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CardTextBinding implements ViewBinding {

  @NonNull public final CardView rootCard;

  @NonNull public final TextView firstText;

  @NonNull public final TextView secondText;

  /**
   * firstText and secondText share a type, so the argument order alone decides which field each
   * TextView lands in.
   */
  public CardTextBinding(@NonNull CardView rootCard, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootCard = rootCard;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootCard;
  }
}
