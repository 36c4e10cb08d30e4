/*
 * Builds a typed holder for the views of the activity_mobile_password_checking layout, whose root
 * must be a LinearLayout. inflate creates the view tree and passes it to bind. bind finds each
 * required child, wraps the nav bar child in a MobileNavTopBinding, and returns the filled holder.
 * A missing child ends in a NullPointerException, so any instance has every field set.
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

public final class ActivityMobilePasswordCheckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityMobilePasswordCheckingBinding(@NonNull LinearLayout rootView,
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
  public static ActivityMobilePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobilePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attach set to false lets the inflater give root layout
    // params from parent. Attaching is done by hand below, and parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mobile_password_checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobilePasswordCheckingBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed, so the error below names the first missing
    // view. If layout_nav_top is present but mobile_fragment_container is absent, the message ends
    // in id/mobile_fragment_container.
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

      return new ActivityMobilePasswordCheckingBinding((LinearLayout) rootView, binding_layoutNavTop,
          mobileFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
