/*
 * Binds the four required children of the nav_top_tablet_logo_center layout, whose root is a
 * ConstraintLayout. inflate creates the tree, and bind looks up img_back, img_logo, img_menu and
 * topNavDividerView in that order. The binding is built only when all four are present; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class NavTopTabletLogoCenterBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind; a root of another class fails there with
   * a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final View topNavDividerView;

  private NavTopTabletLogoCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull ImageView imgLogo, @NonNull ImageView imgMenu,
      @NonNull View topNavDividerView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgLogo = imgLogo;
    this.imgMenu = imgMenu;
    this.topNavDividerView = topNavDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavTopTabletLogoCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null; when it is false, parent still gives the
   * root its layout parameters through the inflater.
   */
  @NonNull
  public static NavTopTabletLogoCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_top_tablet_logo_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavTopTabletLogoCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_menu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      // Declared as a plain View, so any widget type carrying this id is accepted.
      id = R.id.topNavDividerView;
      View topNavDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topNavDividerView == null) {
        break missingId;
      }

      return new NavTopTabletLogoCenterBinding((ConstraintLayout) rootView, imgBack, imgLogo,
          imgMenu, topNavDividerView);
    }
    // Reached only by a break, with id holding the failed lookup: for example R.id.img_menu when
    // the first two views exist but the menu image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
