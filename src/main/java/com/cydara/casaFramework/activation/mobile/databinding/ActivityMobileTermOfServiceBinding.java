/*
 * Gives typed access to the activity_mobile_term_of_service layout: a LinearLayout root holding a
 * nav bar include and a WebView. Inflating routes through bind, which finds the two children in a
 * fixed order and wraps the nav bar in its own binding. It then builds the holder through the
 * private constructor. If either child is absent, bind throws instead of returning, so the public
 * fields are never null on a returned object.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityMobileTermOfServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  /**
   * The WebView found under id term_of_service is stored as is; no settings or content are applied
   * here.
   */
  @NonNull
  public final WebView termOfService;

  private ActivityMobileTermOfServiceBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop, @NonNull WebView termOfService) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.termOfService = termOfService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileTermOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileTermOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mobile_term_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileTermOfServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.term_of_service;
      WebView termOfService = ViewBindings.findChildViewById(rootView, id);
      if (termOfService == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when both
      // children were found.
      return new ActivityMobileTermOfServiceBinding((LinearLayout) rootView, binding_layoutNavTop,
          termOfService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
