/*
 * Binds the redeem layout, which holds just a container LinearLayout and a nav-top include wrapped
 * as NavTopTabletBinding. inflate builds R.layout.fragment_redeem unattached, optionally adds it
 * to the parent, then calls bind. bind throws rather than return a binding with a missing child.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentRedeemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  private FragmentRedeemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContainer, @NonNull NavTopTabletBinding layoutNavTop) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.layoutNavTop = layoutNavTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that bind sees the layout root; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.fragment_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedeemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // If both children were missing, layout_container is the one named in the exception, since
      // it is checked first.
      id = R.id.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentRedeemBinding((LinearLayout) rootView, layoutContainer,
          binding_layoutNavTop);
    }
    // id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
