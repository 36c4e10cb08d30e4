/*
 * Binds the list_landing_bg_poster layout to typed fields for its image and content container
 * under a LinearLayout root. inflate forwards the built tree to bind. bind resolves img and then
 * layout_content, throwing with the resource name of the first one missing.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ListLandingBgPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout layoutContent;

  private ListLandingBgPosterBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout layoutContent) {
    this.rootView = rootView;
    this.img = img;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLandingBgPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLandingBgPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent;
    // addView below does the attaching if requested.
    View root = inflater.inflate(R.layout.list_landing_bg_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLandingBgPosterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message
    int id;
    // If img is missing, layout_content is never looked up and the error names img.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root is cast rather than found, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new ListLandingBgPosterBinding((LinearLayout) rootView, img, layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than a null returned, so every returned binding has both
    // fields set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
