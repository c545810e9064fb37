/*
 * Connects the item_ai_friend layout to typed fields. inflate builds the row from the layout and
 * passes its root to bind, which looks up each required child by id in a fixed order and returns a
 * binding holding them. bind casts the root to CardView, so the layout's root must be a card. If a
 * child is absent, bind stops at the first missing one and throws a NullPointerException naming
 * that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gpt.myquyou.R;

/**
 * Binding for item_ai_friend, the AI friend list row.
 */
public final class ItemAiFriendBinding implements ViewBinding {

  @NonNull public final CardView rootView;

  @NonNull public final CardView hotBadge;

  @NonNull public final TextView hotBadgeLabel;

  @NonNull public final ImageView ivAvatar;

  @NonNull public final ConstraintLayout ivLockAi;

  @NonNull public final TextView tvName;

  @NonNull public final TextView tvShortDescription;

  public ItemAiFriendBinding(@NonNull CardView rootView, @NonNull CardView hotBadge,
      @NonNull TextView hotBadgeLabel, @NonNull ImageView ivAvatar,
      @NonNull ConstraintLayout ivLockAi, @NonNull TextView tvName,
      @NonNull TextView tvShortDescription) {
    this.rootView = rootView;
    this.hotBadge = hotBadge;
    this.hotBadgeLabel = hotBadgeLabel;
    this.ivAvatar = ivAvatar;
    this.ivLockAi = ivLockAi;
    this.tvName = tvName;
    this.tvShortDescription = tvShortDescription;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params without adding
    // the view. Adding is done separately below, so bind always receives the row's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_ai_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiFriendBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id being
    // looked up, so the code after the block can report exactly which view was missing.
    missingId: {
      id = R.id.hot_badge;
      CardView hotBadge = ViewBindings.findChildViewById(rootView, id);
      if (hotBadge == null) {
        break missingId;
      }

      id = R.id.hot_badge_label;
      TextView hotBadgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotBadgeLabel == null) {
        break missingId;
      }

      // ivPremium and textView4 must be present for bind to succeed, but no reference to either is
      // kept.
      id = R.id.ivPremium;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_lock_ai;
      ConstraintLayout ivLockAi = ViewBindings.findChildViewById(rootView, id);
      if (ivLockAi == null) {
        break missingId;
      }

      id = R.id.textView4;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_short_description;
      TextView tvShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvShortDescription == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a CardView; a root of any other type throws
      // ClassCastException here.
      return new ItemAiFriendBinding((CardView) rootView, hotBadge, hotBadgeLabel, ivAvatar, ivLockAi,
          tvName, tvShortDescription);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
