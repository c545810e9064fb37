/*
 * Inflates the chat history header layout and binds its title TextView. inflate builds the view
 * tree, finds the title by ID and either returns a binding or throws if the layout lacks that
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

public final class ItemChatHistoryHeaderBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final TextView titleView;

  public ItemChatHistoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // With attachToRoot false, the parent only supplies layout parameters; the caller must add the
    // returned root to a container itself.
    View rootView = inflater.inflate(R.layout.item_chat_history_header, parent, false);
    int id;
    // The labelled block lets a failed lookup break out while id still holds the missing ID, which
    // the code after the block turns into the error message.
    missingId: {
      id = R.id.tv_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemChatHistoryHeaderBinding((ConstraintLayout) rootView, titleView);
    }
    // Resolves the failing id to its resource name so the NullPointerException message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
