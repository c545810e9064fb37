/*
 * Connects the item_setting_language row to typed fields, like the language selection row but with
 * no container field. inflate creates the row from the layout without attaching it, optionally
 * adds it to parent, and hands its root to bind. bind finds the checklist icon, the flag and the
 * language name in that order. It throws a NullPointerException naming the first one that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

/**
 * Binding for item_setting_language.
 */
public final class ItemSettingLanguageBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView ivChecklist;

  @NonNull public final ImageView ivFlag;

  @NonNull public final TextView tvLanguageName;

  public ItemSettingLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChecklist, @NonNull ImageView ivFlag, @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.ivChecklist = ivChecklist;
    this.ivFlag = ivFlag;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the row root, so bind below
    // never receives the parent; parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingLanguageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the missing view's id, for the message built
    // after the block.
    missingId: {
      id = R.id.iv_checklist;
      ImageView ivChecklist = ViewBindings.findChildViewById(rootView, id);
      if (ivChecklist == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tv_language_name;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // bind casts the root, so it must be a ConstraintLayout, or a ClassCastException is thrown.
      return new ItemSettingLanguageBinding((ConstraintLayout) rootView, ivChecklist, ivFlag,
          tvLanguageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
