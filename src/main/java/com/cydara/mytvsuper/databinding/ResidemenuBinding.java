/*
 * Gives typed access to the residemenu layout: a FrameLayout root with a background image, a
 * shadow image, and a left and a right menu, each a LinearLayout together with a ScrollView. Both
 * inflate overloads inflate the layout and then delegate to bind. bind performs six id lookups in
 * a fixed order. If any lookup fails, bind throws a NullPointerException naming that view instead
 * of returning a binding.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class ResidemenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final LinearLayout layoutLeftMenu;

  @NonNull
  public final LinearLayout layoutRightMenu;

  @NonNull
  public final ScrollView svLeftMenu;

  @NonNull
  public final ScrollView svRightMenu;

  /**
   * Only bind calls this, after confirming that all six children exist.
   */
  private ResidemenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground,
      @NonNull ImageView ivShadow, @NonNull LinearLayout layoutLeftMenu,
      @NonNull LinearLayout layoutRightMenu, @NonNull ScrollView svLeftMenu,
      @NonNull ScrollView svRightMenu) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivShadow = ivShadow;
    this.layoutLeftMenu = layoutLeftMenu;
    this.layoutRightMenu = layoutRightMenu;
    this.svLeftMenu = svLeftMenu;
    this.svRightMenu = svRightMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidemenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to create layout parameters from; the container the
    // root is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResidemenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached below only on request. A true attachToParent with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.residemenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResidemenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order: iv_background, iv_shadow, layout_left_menu, layout_right_menu, sv_left_menu,
    // sv_right_menu. If sv_left_menu is missing, the first four lookups succeed, the fifth returns
    // null, id stays R.id.sv_left_menu, and sv_right_menu is never checked.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      ImageView ivShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.layout_left_menu;
      // The menu LinearLayouts and ScrollViews are looked up separately. Nothing here checks how
      // they are nested inside each other.
      LinearLayout layoutLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutLeftMenu == null) {
        break missingId;
      }

      id = R.id.layout_right_menu;
      LinearLayout layoutRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightMenu == null) {
        break missingId;
      }

      id = R.id.sv_left_menu;
      ScrollView svLeftMenu = ViewBindings.findChildViewById(rootView, id);
      if (svLeftMenu == null) {
        break missingId;
      }

      id = R.id.sv_right_menu;
      ScrollView svRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (svRightMenu == null) {
        break missingId;
      }

      // Unlike the other menu bindings, this root must be a FrameLayout; a different root type
      // fails this cast.
      return new ResidemenuBinding((FrameLayout) rootView, ivBackground, ivShadow, layoutLeftMenu,
          layoutRightMenu, svLeftMenu, svRightMenu);
    }
    // Builds the message from the id left by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
