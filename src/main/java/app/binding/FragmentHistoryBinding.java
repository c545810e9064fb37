/*
 * Gives typed access to the eleven views of the history layout through public final fields, each
 * set once in the constructor in the order the fields are declared. getRoot returns the
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the history layout: a list, a text input, two image buttons, title and subtitle texts and
 * a separator, all under a ConstraintLayout root.
 */
public final class FragmentHistoryBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull public final View separatorView;

  @NonNull public final ImageButton close;

  @NonNull public final ImageButton delete;

  @NonNull public final LinearLayout deleteFairy;

  /**
   * The two icon containers share the ConstraintLayout type with the root, so these three
   * constructor arguments must stay in order; a swap compiles and would make getRoot return a
   * container.
   */
  @NonNull public final ConstraintLayout selectDeleteIconContainer;

  @NonNull public final ConstraintLayout newChatIconContainer;

  /**
   * emptyView and tvChatHistory are both TextViews, so their constructor positions alone tell them
   * apart.
   */
  @NonNull public final TextView emptyView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final EditText inputEditText;

  @NonNull public final TextView tvChatHistory;

  public FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View separatorView,
      @NonNull ImageButton close, @NonNull ImageButton delete,
      @NonNull LinearLayout deleteFairy, @NonNull ConstraintLayout selectDeleteIconContainer,
      @NonNull ConstraintLayout newChatIconContainer, @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView, @NonNull EditText inputEditText,
      @NonNull TextView tvChatHistory) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.close = close;
    this.delete = delete;
    this.deleteFairy = deleteFairy;
    this.selectDeleteIconContainer = selectDeleteIconContainer;
    this.newChatIconContainer = newChatIconContainer;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.inputEditText = inputEditText;
    this.tvChatHistory = tvChatHistory;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
