/*
 * Binds the activity_menu layout to typed fields: inflate builds the view tree and hands its root
 * to bind, which looks up each required child by id and passes the found views to the constructor.
 * bind checks a fixed list of ids in order and throws on the first one missing. A layout change
 * that drops or renames any of these ids therefore fails at bind time rather than later. Eight ids
 * are checked only for presence and are not kept in fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.gpt.myquyou.R;

/**
 * Binding for activity_menu. The main menu screen with its tab bar and fragment container.
 */
public final class ActivityMenuBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;

  @NonNull public final BottomNavigationView bottomNav;

  @NonNull public final ConstraintLayout btnActiveSubscription;

  @NonNull public final ConstraintLayout btnHistory;

  @NonNull public final ImageView btnSetting;

  @NonNull public final ConstraintLayout btnSubscription;

  @NonNull public final FrameLayout fragmentContainer;

  @NonNull public final ImageView ivMenu1;

  @NonNull public final ImageView ivMenu2;

  @NonNull public final ImageView ivMenu3;

  @NonNull public final ImageView ivMenu4;

  @NonNull public final ImageView ivMenu5;

  @NonNull public final ConstraintLayout menu1;

  @NonNull public final ConstraintLayout menu2;

  @NonNull public final ImageView menu2Badge;

  @NonNull public final ConstraintLayout menu3;

  @NonNull public final ConstraintLayout menu4;

  @NonNull public final ImageView menu4Badge;

  @NonNull public final ConstraintLayout menu5;

  @NonNull public final ImageView menu5Badge;

  @NonNull public final TextView tvTitle;

  @NonNull public final TextView tvMenu1;

  @NonNull public final TextView tvMenu2;

  @NonNull public final TextView tvMenu3;

  @NonNull public final TextView tvMenu4;

  @NonNull public final TextView tvMenu5;

  /**
   * Arguments are stored in field order without checks. Most share a type with others, for example
   * nine ImageViews and nine ConstraintLayouts counting the root, so a swapped pair compiles and
   * binds the wrong view.
   */
  public ActivityMenuBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bottomNav,
      @NonNull ConstraintLayout btnActiveSubscription, @NonNull ConstraintLayout btnHistory,
      @NonNull ImageView btnSetting, @NonNull ConstraintLayout btnSubscription,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivMenu1,
      @NonNull ImageView ivMenu2, @NonNull ImageView ivMenu3, @NonNull ImageView ivMenu4,
      @NonNull ImageView ivMenu5, @NonNull ConstraintLayout menu1, @NonNull ConstraintLayout menu2,
      @NonNull ImageView menu2Badge, @NonNull ConstraintLayout menu3,
      @NonNull ConstraintLayout menu4, @NonNull ImageView menu4Badge,
      @NonNull ConstraintLayout menu5, @NonNull ImageView menu5Badge, @NonNull TextView tvTitle,
      @NonNull TextView tvMenu1, @NonNull TextView tvMenu2, @NonNull TextView tvMenu3,
      @NonNull TextView tvMenu4, @NonNull TextView tvMenu5) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnActiveSubscription = btnActiveSubscription;
    this.btnHistory = btnHistory;
    this.btnSetting = btnSetting;
    this.btnSubscription = btnSubscription;
    this.fragmentContainer = fragmentContainer;
    this.ivMenu1 = ivMenu1;
    this.ivMenu2 = ivMenu2;
    this.ivMenu3 = ivMenu3;
    this.ivMenu4 = ivMenu4;
    this.ivMenu5 = ivMenu5;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menu2Badge = menu2Badge;
    this.menu3 = menu3;
    this.menu4 = menu4;
    this.menu4Badge = menu4Badge;
    this.menu5 = menu5;
    this.menu5Badge = menu5Badge;
    this.tvTitle = tvTitle;
    this.tvMenu1 = tvMenu1;
    this.tvMenu2 = tvMenu2;
    this.tvMenu3 = tvMenu3;
    this.tvMenu4 = tvMenu4;
    this.tvMenu5 = tvMenu5;
  }

  /**
   * Returns the ConstraintLayout passed to the constructor, which bind takes from the root it was
   * given.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; either way it supplies the layout
   * parameters for the inflated root.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so the returned View is the layout's root
    // rather than parent. With attachToParent set and a null parent, addView fails.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate passes through bind, so a missing view fails here as well.
    return bind(root);
  }

  /**
   * Accepts only a root whose descendants include every required id; the root's own id is not
   * searched.
   */
  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it still names the view that was not found.
    int id;
    // Any missing view breaks out of this block to the throw below; only a complete lookup reaches
    // the return inside it.
    missingId: {
      // The id bottom_nav is stored in the field bottomNav; ids with underscores map to camel-case
      // fields.
      id = R.id.bottom_nav;
      // findChildViewById searches rootView's children and their descendants, returning null when
      // no view has the id.
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnActiveSubscription;
      ConstraintLayout btnActiveSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnActiveSubscription == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      ConstraintLayout btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btnSubscription;
      ConstraintLayout btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // ivPremium, ivPremium2 and ivReload are only checked: the layout must still contain them or
      // bind throws, but no field keeps them.
      id = R.id.ivPremium;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.ivPremium2;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.ivReload;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // The layout ids are lower-case ivmenu1 to ivmenu5 and tvmenu1 to tvmenu5, while the fields
      // use ivMenu1 and tvMenu1 casing; search by the id name when editing the layout.
      id = R.id.ivmenu1;
      ImageView ivMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu1 == null) {
        break missingId;
      }

      id = R.id.ivmenu2;
      ImageView ivMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu2 == null) {
        break missingId;
      }

      id = R.id.ivmenu3;
      ImageView ivMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu3 == null) {
        break missingId;
      }

      id = R.id.ivmenu4;
      ImageView ivMenu4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu4 == null) {
        break missingId;
      }

      id = R.id.ivmenu5;
      ImageView ivMenu5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu5 == null) {
        break missingId;
      }

      // This is a presence-only check again; llMenu is not kept.
      id = R.id.llMenu;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.menu1;
      ConstraintLayout menu1 = ViewBindings.findChildViewById(rootView, id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      ConstraintLayout menu2 = ViewBindings.findChildViewById(rootView, id);
      if (menu2 == null) {
        break missingId;
      }

      id = R.id.menu2_badge;
      ImageView menu2Badge = ViewBindings.findChildViewById(rootView, id);
      if (menu2Badge == null) {
        break missingId;
      }

      id = R.id.menu3;
      ConstraintLayout menu3 = ViewBindings.findChildViewById(rootView, id);
      if (menu3 == null) {
        break missingId;
      }

      id = R.id.menu4;
      ConstraintLayout menu4 = ViewBindings.findChildViewById(rootView, id);
      if (menu4 == null) {
        break missingId;
      }

      id = R.id.menu4_badge;
      ImageView menu4Badge = ViewBindings.findChildViewById(rootView, id);
      if (menu4Badge == null) {
        break missingId;
      }

      id = R.id.menu5;
      ConstraintLayout menu5 = ViewBindings.findChildViewById(rootView, id);
      if (menu5 == null) {
        break missingId;
      }

      id = R.id.menu5_badge;
      ImageView menu5Badge = ViewBindings.findChildViewById(rootView, id);
      if (menu5Badge == null) {
        break missingId;
      }

      // textView4, textView5, toolbar and tv_history are likewise required but not kept.
      id = R.id.textView4;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.textView5;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.toolbar;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // tvTitle is checked after the presence-only toolbar; the order of these checks decides
      // which missing id is reported when several are absent.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_history;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.tvmenu1;
      TextView tvMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu1 == null) {
        break missingId;
      }

      id = R.id.tvmenu2;
      TextView tvMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu2 == null) {
        break missingId;
      }

      id = R.id.tvmenu3;
      TextView tvMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu3 == null) {
        break missingId;
      }

      id = R.id.tvmenu4;
      TextView tvMenu4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu4 == null) {
        break missingId;
      }

      id = R.id.tvmenu5;
      TextView tvMenu5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu5 == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException even
      // when every child was found.
      return new ActivityMenuBinding((ConstraintLayout) rootView, bottomNav, btnActiveSubscription,
          btnHistory, btnSetting, btnSubscription, fragmentContainer, ivMenu1, ivMenu2, ivMenu3,
          ivMenu4, ivMenu5, menu1, menu2, menu2Badge, menu3, menu4, menu4Badge, menu5, menu5Badge,
          tvTitle, tvMenu1, tvMenu2, tvMenu3, tvMenu4, tvMenu5);
    }
    // getResourceName gives the full package:id/name form. For example, with menu4 absent, the
    // checks through menu3 pass, id still holds R.id.menu4 at the break, and the message ends with
    // id/menu4.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from both bind and inflate; nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
