/*
 * Pairs a LinearLayout root with a single GridView exposed as themeGridView; getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentThirdChatFairyBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final GridView themeGridView;

  /**
   * The parameter gridView is stored under the field name themeGridView.
   */
  public FragmentThirdChatFairyBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.themeGridView = gridView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
