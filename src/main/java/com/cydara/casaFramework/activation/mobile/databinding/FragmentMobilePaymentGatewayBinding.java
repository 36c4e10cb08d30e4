/*
 * Binds the fragment_mobile_payment_gateway layout, whose root view is itself the WebView. bind
 * therefore does no child lookup: it casts the root once and stores the same object as both
 * rootView and webview.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobilePaymentGatewayBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webview;

  private FragmentMobilePaymentGatewayBinding(@NonNull WebView rootView,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobilePaymentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobilePaymentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the WebView root is returned, then adds it to parent only on
    // request. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_mobile_payment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobilePaymentGatewayBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message "rootView", before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WebView throws ClassCastException here. webview and rootView then refer
    // to the same instance.
    WebView webview = (WebView) rootView;

    return new FragmentMobilePaymentGatewayBinding((WebView) rootView, webview);
  }
}
