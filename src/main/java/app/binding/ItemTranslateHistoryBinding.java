/*
 * Connects the item_translate_history row to typed fields: a card with a checkbox, a spacer, and
 * source and target title and description texts. inflate creates the row without attaching it,
 * optionally adds it to parent, and passes its root to bind. bind looks up eight ids in order; six
 * become fields, and the two translate layouts are only required to exist. The first id not found
 * ends the lookups and is reported in a NullPointerException, and the root must be a CardView for
 * the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

/**
 * Binding for item_translate_history.
 */
public final class ItemTranslateHistoryBinding implements ViewBinding {

  @NonNull public final CardView rootView;

  @NonNull public final CheckBox checkbox;

  /**
   * spacer is typed as a plain View, so a view of any type under that id is accepted.
   */
  @NonNull public final View spacer;

  @NonNull public final TextView sourceDesc;

  @NonNull public final TextView sourceTitle;

  @NonNull public final TextView targetDesc;

  @NonNull public final TextView targetTitle;

  public ItemTranslateHistoryBinding(@NonNull CardView rootView, @NonNull CheckBox checkbox,
      @NonNull View spacer, @NonNull TextView sourceDesc, @NonNull TextView sourceTitle,
      @NonNull TextView targetDesc, @NonNull TextView targetTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.spacer = spacer;
    this.sourceDesc = sourceDesc;
    this.sourceTitle = sourceTitle;
    this.targetDesc = targetDesc;
    this.targetTitle = targetTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the card itself rather than the parent, which
    // is what bind expects; adding to the parent is done just below.
    View root = inflater.inflate(R.layout.item_translate_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block with id still naming the view not
    // found, for the message after it.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Checked only for presence; no field keeps this layout or layout_source_translate.
      id = R.id.layout_destination_translate;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.layout_source_translate;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.tv_source_desc;
      TextView sourceDesc = ViewBindings.findChildViewById(rootView, id);
      if (sourceDesc == null) {
        break missingId;
      }

      id = R.id.tv_source_title;
      TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitle == null) {
        break missingId;
      }

      id = R.id.tv_target_desc;
      TextView targetDesc = ViewBindings.findChildViewById(rootView, id);
      if (targetDesc == null) {
        break missingId;
      }

      id = R.id.tv_target_title;
      TextView targetTitle = ViewBindings.findChildViewById(rootView, id);
      if (targetTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView, otherwise a ClassCastException is
      // thrown here.
      return new ItemTranslateHistoryBinding((CardView) rootView, checkbox, spacer, sourceDesc,
          sourceTitle, targetDesc, targetTitle);
    }
    // Reached only via a break; getResourceName gives the readable name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
