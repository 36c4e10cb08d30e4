/*
 * Wraps the mobile_customer_item layout, whose root must be a FrameLayout, and exposes four of its
 * children as final fields. inflate builds the tree and passes the root to bind, which finds
 * customer, customer_bg, long_description and title in that order. bind then either builds the
 * binding or throws a NullPointerException naming the first id it cannot find.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class MobileCustomerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout customer;

  @NonNull
  public final ImageView customerBg;

  @NonNull
  public final TextView longDescription;

  @NonNull
  public final TextView title;

  private MobileCustomerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout customer, @NonNull ImageView customerBg,
      @NonNull TextView longDescription, @NonNull TextView title) {
    this.rootView = rootView;
    this.customer = customer;
    this.customerBg = customerBg;
    this.longDescription = longDescription;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is FrameLayout rather than View, which is valid because bind casts the root
    // before constructing the instance.
    return rootView;
  }

  @NonNull
  public static MobileCustomerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, is used only for layout params during inflation. Passing true for
   * attachToParent with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static MobileCustomerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_customer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If customer is found but customer_bg is not, id still holds R.id.customer_bg when the block is
   * left, so the exception names that view. The cast to FrameLayout throws a ClassCastException
   * for any other root type.
   */
  @NonNull
  public static MobileCustomerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customer;
      ConstraintLayout customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.customer_bg;
      ImageView customerBg = ViewBindings.findChildViewById(rootView, id);
      if (customerBg == null) {
        break missingId;
      }

      id = R.id.long_description;
      TextView longDescription = ViewBindings.findChildViewById(rootView, id);
      if (longDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MobileCustomerItemBinding((FrameLayout) rootView, customer, customerBg,
          longDescription, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
