/*
 * Gives typed access to the activity_payment_gateway layout: a LinearLayout root with a nav bar
 * include and a FrameLayout container. Calls flow from either inflate overload into bind. bind
 * finds the nav bar, binds it as a MobileNavTopBinding, then finds the container and calls the
 * private constructor. It throws a NullPointerException naming the first missing id, so returned
 * objects are fully set.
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

public final class ActivityPaymentGatewayBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which narrows the return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityPaymentGatewayBinding(@NonNull LinearLayout rootView,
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
  public static ActivityPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentGatewayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // The nested binding is made as soon as the nav bar is found, before the container lookup.
      // If the container then turns out to be missing, that binding is dropped when the exception
      // is thrown.
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      return new ActivityPaymentGatewayBinding((LinearLayout) rootView, binding_layoutNavTop,
          mobileFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
