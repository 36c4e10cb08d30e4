/*
 * Binds the fragment_payment_success layout, a LinearLayout root with two required children,
 * customerIdLayout and paymentSuccessBtn. Both inflate overloads delegate to bind. bind throws a
 * NullPointerException naming the first missing ID instead of returning a partial binding.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentPaymentSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customerIdLayout;

  @NonNull
  public final Button paymentSuccessBtn;

  private FragmentPaymentSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customerIdLayout, @NonNull Button paymentSuccessBtn) {
    this.rootView = rootView;
    this.customerIdLayout = customerIdLayout;
    this.paymentSuccessBtn = paymentSuccessBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind gets the layout root. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_payment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // With two lookups there are three outcomes. A missing customer_id_layout reports that ID.
    // Only payment_success_btn missing reports it instead. Both present reach the constructor.
    missingId: {
      id = R.id.customer_id_layout;
      LinearLayout customerIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerIdLayout == null) {
        break missingId;
      }

      id = R.id.payment_success_btn;
      Button paymentSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessBtn == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only here, so a wrong root type surfaces only after both
      // children were found.
      return new FragmentPaymentSuccessBinding((LinearLayout) rootView, customerIdLayout,
          paymentSuccessBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
