/*
 * View binding for list_ad, a RelativeLayout with a default ad image and a LinearLayout for ad
 * content. inflate creates the tree and delegates to bind, which finds both children by id, throws
 * if either is missing and casts the root to RelativeLayout.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class ListAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAdDefault;

  @NonNull
  public final LinearLayout layoutAd;

  private ListAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAdDefault,
      @NonNull LinearLayout layoutAd) {
    this.rootView = rootView;
    this.imgAdDefault = imgAdDefault;
    this.layoutAd = layoutAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root instead of the parent; the parent
    // only provides layout parameters, and addView attaches the view when requested.
    View root = inflater.inflate(R.layout.list_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAdBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id not found, which
    // the code after the block names in the exception.
    missingId: {
      id = R.id.img_ad_default;
      ImageView imgAdDefault = ViewBindings.findChildViewById(rootView, id);
      if (imgAdDefault == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      LinearLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      return new ListAdBinding((RelativeLayout) rootView, imgAdDefault, layoutAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
