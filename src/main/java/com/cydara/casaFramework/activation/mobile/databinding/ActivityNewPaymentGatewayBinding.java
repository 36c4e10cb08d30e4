/*
 * Binds the activity_new_payment_gateway layout, whose LinearLayout root holds a single required
 * FrameLayout under mobile_fragment_container. inflate creates the tree and passes it to bind,
 * which does one lookup and either throws or returns the holder. This layout has no nav bar, so
 * there is no nested binding to build.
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

public final class ActivityNewPaymentGatewayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityNewPaymentGatewayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_payment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPaymentGatewayBinding bind(@NonNull View rootView) {
    // A single required child needs no labeled block: the check and the throw sit together, and
    // the message names mobile_fragment_container when it is absent.
    int id = R.id.mobile_fragment_container;
    FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (mobileFragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast without a check, so a root that is not a LinearLayout throws
    // ClassCastException here.
    return new ActivityNewPaymentGatewayBinding((LinearLayout) rootView, mobileFragmentContainer);
  }
}
