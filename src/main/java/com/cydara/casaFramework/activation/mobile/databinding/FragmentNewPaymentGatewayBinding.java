/*
 * Binds the fragment_new_payment_gateway layout, whose root is itself a PaymentGatewayWebView, so
 * there are no children to look up. bind only checks and casts the root, and stores the same
 * object as both the root and the webview field.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.PaymentGatewayWebView;

public final class FragmentNewPaymentGatewayBinding implements ViewBinding {
  @NonNull
  private final PaymentGatewayWebView rootView;

  @NonNull
  public final PaymentGatewayWebView webview;

  private FragmentNewPaymentGatewayBinding(@NonNull PaymentGatewayWebView rootView,
      @NonNull PaymentGatewayWebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public PaymentGatewayWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_payment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPaymentGatewayBinding bind(@NonNull View rootView) {
    // The explicit check rejects a null argument here. Casting null would not throw and would
    // yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with a ClassCastException. This binding has no
    // missing-ID path.
    PaymentGatewayWebView webview = (PaymentGatewayWebView) rootView;

    return new FragmentNewPaymentGatewayBinding((PaymentGatewayWebView) rootView, webview);
  }
}
