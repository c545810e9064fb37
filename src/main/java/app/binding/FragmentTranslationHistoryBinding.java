/*
 * Exposes the views of the translation history layout as final fields. inflate creates the tree
 * from the layout resource and passes its root to bind. bind looks up twelve ids in order, keeps
 * eight of them and only checks that the other four exist. The constructor then stores the eight
 * views with the root. If any id is not found, bind throws a NullPointerException naming the first
 * one that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

/**
 * Binding for fragment_translation_history. The translation history screen.
 */
public final class FragmentTranslationHistoryBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageButton cancelButton;

  @NonNull public final ImageButton deleteButton;

  @NonNull public final ConstraintLayout deleteSelectedLayout;

  @NonNull public final TextView emptyView;

  /**
   * Bound from the id layout_bottom. Field names and ids differ throughout this class, so search
   * by id, not by field name.
   */
  @NonNull public final ConstraintLayout deleteModeLayout;

  /**
   * Bound from the id layout_data.
   */
  @NonNull public final ConstraintLayout contentView;

  /**
   * Bound from the id progressBar.
   */
  @NonNull public final ProgressBar loadingView;

  @NonNull public final RecyclerView historyList;

  /**
   * Three ConstraintLayouts and two ImageButtons share types, so a swapped pair still compiles.
   * bind passes them in the matching order.
   */
  public FragmentTranslationHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancelButton,
      @NonNull ImageButton deleteButton, @NonNull ConstraintLayout deleteSelectedLayout,
      @NonNull TextView emptyView, @NonNull ConstraintLayout deleteModeLayout,
      @NonNull ConstraintLayout contentView, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView historyList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.deleteSelectedLayout = deleteSelectedLayout;
    this.emptyView = emptyView;
    this.deleteModeLayout = deleteModeLayout;
    this.contentView = contentView;
    this.loadingView = loadingView;
    this.historyList = historyList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranslationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root can take layout parameters from parent. It is
    // added to parent just below, only when asked.
    View root = inflater.inflate(R.layout.fragment_translation_history, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when all twelve ids resolve under rootView; otherwise it throws before building
   * anything.
   */
  @NonNull
  public static FragmentTranslationHistoryBinding bind(@NonNull View rootView) {
    // Keeps the id being checked, so the throw below reports the first one that failed.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw.
    missingId: {
      id = R.id.btn_cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_delete_selected;
      ConstraintLayout deleteSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelectedLayout == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Checked for presence only. No field keeps this view, and the same holds for layout_title,
      // tv_delete_selected and tv_history.
      id = R.id.iv_delete_selected;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout deleteModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteModeLayout == null) {
        break missingId;
      }

      id = R.id.layout_data;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.layout_title;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.tv_delete_selected;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.tv_history;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // after every id was found.
      return new FragmentTranslationHistoryBinding((ConstraintLayout) rootView, cancelButton, deleteButton,
          deleteSelectedLayout, emptyView, deleteModeLayout, contentView, loadingView, historyList);
    }
    // Converts the failing id to its package:type/entry name. For example, a missing btn_cancel,
    // checked first, is reported before any other id is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
