/*
 * Binds layout_fab, a RelativeLayout root with six required children: a ConstraintLayout, two
 * ImageViews, two TextViews and a nested RelativeLayout. Either inflate overload produces the root
 * and passes it to bind. bind collects all six children by id in one pass and fails fast with a
 * NullPointerException naming the first id absent from the tree.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class LayoutFabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout customFab;

  @NonNull
  public final ImageView customFabImage;

  @NonNull
  public final TextView fabBadge;

  @NonNull
  public final ImageView fabCloseBtn;

  @NonNull
  public final RelativeLayout fabPopup;

  @NonNull
  public final TextView fabPopupText;

  private LayoutFabBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout customFab, @NonNull ImageView customFabImage,
      @NonNull TextView fabBadge, @NonNull ImageView fabCloseBtn,
      @NonNull RelativeLayout fabPopup, @NonNull TextView fabPopupText) {
    this.rootView = rootView;
    this.customFab = customFab;
    this.customFabImage = customFabImage;
    this.fabBadge = fabBadge;
    this.fabCloseBtn = fabCloseBtn;
    this.fabPopup = fabPopup;
    this.fabPopupText = fabPopupText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFabBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone root: there is no parent and no attaching, so the caller must add
    // the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // deferred to addView so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.layout_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order the fields are declared; the first null breaks to the error path
    // below with id still set to that view's id, so later views are never searched.
    missingId: {
      id = R.id.custom_fab;
      ConstraintLayout customFab = ViewBindings.findChildViewById(rootView, id);
      if (customFab == null) {
        break missingId;
      }

      id = R.id.custom_fab_image;
      ImageView customFabImage = ViewBindings.findChildViewById(rootView, id);
      if (customFabImage == null) {
        break missingId;
      }

      id = R.id.fab_badge;
      TextView fabBadge = ViewBindings.findChildViewById(rootView, id);
      if (fabBadge == null) {
        break missingId;
      }

      id = R.id.fab_close_btn;
      ImageView fabCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseBtn == null) {
        break missingId;
      }

      id = R.id.fab_popup;
      // findChildViewById casts to the declared variable type, so if this id named a view that is
      // not a RelativeLayout the assignment would throw ClassCastException instead of breaking
      // out.
      RelativeLayout fabPopup = ViewBindings.findChildViewById(rootView, id);
      if (fabPopup == null) {
        break missingId;
      }

      id = R.id.fab_popup_text;
      TextView fabPopupText = ViewBindings.findChildViewById(rootView, id);
      if (fabPopupText == null) {
        break missingId;
      }

      return new LayoutFabBinding((RelativeLayout) rootView, customFab, customFabImage, fabBadge,
          fabCloseBtn, fabPopup, fabPopupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, for example
    // com.cydara.mytvsuper:id/fab_badge when fab_badge is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
