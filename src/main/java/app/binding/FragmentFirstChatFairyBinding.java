/*
 * Collects a LinearLayout root, two ImageViews and two RelativeLayout containers into one holder.
 * Nothing is looked up or checked: the constructor only copies the five references, and getRoot
 * returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentFirstChatFairyBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final ImageView firstImage;

  @NonNull public final ImageView secondImage;

  @NonNull public final RelativeLayout firstContainer;

  @NonNull public final RelativeLayout secondContainer;

  /**
   * The images and the containers come in pairs of one type, first before second, so swapping
   * either pair at the call still compiles.
   */
  public FragmentFirstChatFairyBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull RelativeLayout firstContainer,
      @NonNull RelativeLayout secondContainer) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
