/*
 * Gives typed access to one residemenu_item entry, whose root is a ConstraintLayout. It exposes
 * eight child views plus the root itself as layoutResidemenu, and wraps the upgradeView include in
 * its own PartPageFragmentUpsellUpgradeCellBinding. inflate inflates the layout and then calls
 * bind. bind resolves the children in order, takes the root directly for layoutResidemenu, and
 * builds the nested binding last. A missing child makes bind throw a NullPointerException that
 * names it.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class ResidemenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so the layout may use any view class for badgeImage.
   */
  @NonNull
  public final View badgeImage;

  @NonNull
  public final TextView dummyTitle;

  @NonNull
  public final ImageView imgSubResidemenu;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Refers to the same object getRoot returns, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutResidemenu;

  @NonNull
  public final LinearLayout layoutResidemenuItem;

  /**
   * Also a plain View; no specific widget type is required.
   */
  @NonNull
  public final View layoutSelected;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nested binding for the included upgrade cell, not a raw view.
   */
  @NonNull
  public final PartPageFragmentUpsellUpgradeCellBinding upgradeView;

  /**
   * Only bind calls this, passing the root twice: once as rootView and once as layoutResidemenu.
   */
  private ResidemenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeImage,
      @NonNull TextView dummyTitle, @NonNull ImageView imgSubResidemenu, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout layoutResidemenu, @NonNull LinearLayout layoutResidemenuItem,
      @NonNull View layoutSelected, @NonNull TextView tvTitle,
      @NonNull PartPageFragmentUpsellUpgradeCellBinding upgradeView) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.dummyTitle = dummyTitle;
    this.imgSubResidemenu = imgSubResidemenu;
    this.ivIcon = ivIcon;
    this.layoutResidemenu = layoutResidemenu;
    this.layoutResidemenuItem = layoutResidemenuItem;
    this.layoutSelected = layoutSelected;
    this.tvTitle = tvTitle;
    this.upgradeView = upgradeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidemenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResidemenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation, but attaching happens in the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.residemenu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResidemenuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run for badgeImage, dummyTitle, img_sub_residemenu, iv_icon, layout_residemenu_item,
    // layout_selected, tv_title and upgradeView. The first null result breaks out with id naming
    // that view.
    missingId: {
      id = R.id.badgeImage;
      View badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.dummyTitle;
      TextView dummyTitle = ViewBindings.findChildViewById(rootView, id);
      if (dummyTitle == null) {
        break missingId;
      }

      id = R.id.img_sub_residemenu;
      ImageView imgSubResidemenu = ViewBindings.findChildViewById(rootView, id);
      if (imgSubResidemenu == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Taken from rootView without a lookup, so this step cannot fail and does not change id. If
      // layout_residemenu_item is missing next, the message names that id.
      ConstraintLayout layoutResidemenu = (ConstraintLayout) rootView;

      id = R.id.layout_residemenu_item;
      LinearLayout layoutResidemenuItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutResidemenuItem == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      View layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgradeView;
      // The include is found as a plain View, and its inner views are resolved by the nested
      // binding.
      View upgradeView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeView == null) {
        break missingId;
      }
      // Built only after all other lookups succeed. An exception thrown inside this bind call
      // skips the missing-id message below.
      PartPageFragmentUpsellUpgradeCellBinding binding_upgradeView = PartPageFragmentUpsellUpgradeCellBinding.bind(upgradeView);

      // The same cast root is stored as both rootView and layoutResidemenu; the root must be a
      // ConstraintLayout.
      return new ResidemenuItemBinding((ConstraintLayout) rootView, badgeImage, dummyTitle,
          imgSubResidemenu, ivIcon, layoutResidemenu, layoutResidemenuItem, layoutSelected, tvTitle,
          binding_upgradeView);
    }
    // id holds the last id assigned before the failed lookup; the root step never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
