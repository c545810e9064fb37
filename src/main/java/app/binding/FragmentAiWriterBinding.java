/*
 * Bundles a ScrollView root with one ImageView and two RelativeLayout containers; the constructor
 * stores them unchanged, and getRoot returns the ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentAiWriterBinding implements ViewBinding {

  @NonNull public final ScrollView rootView;

  @NonNull public final ImageView imageView;

  @NonNull public final RelativeLayout firstContainer;

  @NonNull public final RelativeLayout secondContainer;

  /**
   * firstContainer and secondContainer are both RelativeLayouts, so which is which depends only on
   * the argument order at the call.
   */
  public FragmentAiWriterBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull RelativeLayout firstContainer, @NonNull RelativeLayout secondContainer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
