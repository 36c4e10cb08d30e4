/*
 * Wraps the activity_my_account layout, a LinearLayout root with a nav bar include and a
 * FrameLayout container, in a typed holder. Both inflate overloads end in bind, which looks up the
 * nav bar first, binds it as a MobileNavTopBinding, then looks up the container. A failed lookup
 * skips to a shared throw that reports the id, so no half-filled instance is ever made.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  /**
   * Holds the FrameLayout under mobile_fragment_container; this holder only exposes it and puts
   * nothing inside.
   */
  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflating it detached puts root in parent only when asked. A
      // null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      return new ActivityMyAccountBinding((LinearLayout) rootView, binding_layoutNavTop,
          mobileFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
