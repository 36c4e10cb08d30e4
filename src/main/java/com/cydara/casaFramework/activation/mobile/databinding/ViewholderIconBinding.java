/*
 * Binds an icon item layout, R.layout.viewholder_icon, whose ConstraintLayout root holds two
 * ImageViews, ivIcon and ivSelectedCover. inflate creates the tree and passes it to bind, which
 * requires both children by ID. bind returns a binding holding them and the root, or throws a
 * NullPointerException naming the first absent ID.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ViewholderIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelectedCover;

  private ViewholderIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivSelectedCover) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectedCover = ivSelectedCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater apply parent-based layout
    // params. The add is done by hand below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.viewholder_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderIconBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Checked only after iv_icon was found, so if both views are missing the reported ID is
      // iv_icon.
      id = R.id.iv_selected_cover;
      ImageView ivSelectedCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCover == null) {
        break missingId;
      }

      return new ViewholderIconBinding((ConstraintLayout) rootView, ivIcon, ivSelectedCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
