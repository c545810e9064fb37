/*
 * Binds one task section: bind takes an already inflated root, finds its sectionName TextView and
 * taskListView RecyclerView by ID, and returns a binding holding all three. FragmentAiTasksBinding
 * keeps six of these, one per section.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

public final class SectionTaskBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final TextView sectionNameView;

  @NonNull public final RecyclerView taskListView;

  public SectionTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionNameView,
      @NonNull RecyclerView taskListView) {
    this.rootView = rootView;
    this.sectionNameView = sectionNameView;
    this.taskListView = taskListView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionTaskBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names whichever view was missing first.
    int id;
    missingId: {
      id = R.id.sectionName;
      TextView sectionNameView = ViewBindings.findChildViewById(rootView, id);
      if (sectionNameView == null) {
        break missingId;
      }

      // Reached only when sectionName was found; if both views are missing, the error reports
      // sectionName.
      id = R.id.taskListView;
      RecyclerView taskListView = ViewBindings.findChildViewById(rootView, id);
      if (taskListView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new SectionTaskBinding((LinearLayout) rootView, sectionNameView, taskListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
