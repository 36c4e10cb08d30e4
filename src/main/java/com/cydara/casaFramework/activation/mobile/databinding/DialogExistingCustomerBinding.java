/*
 * Binds the dialog_existing_customer layout: two EditText inputs, a title, cancel and next
 * buttons, and a skip TextView under a LinearLayout root. inflate loads the layout unattached,
 * optionally adds it to a parent, then calls bind, which resolves the six ids in declaration
 * order. The first absent id stops the lookups and is reported in a NullPointerException.
 * Otherwise the private constructor stores all six views together with the root.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class DialogExistingCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText customerId;

  @NonNull
  public final TextView existingCustomerTitle;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText pin;

  /**
   * skip is typed as TextView, so bind accepts any TextView subclass under that id, including a
   * Button.
   */
  @NonNull
  public final TextView skip;

  private DialogExistingCustomerBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText customerId, @NonNull TextView existingCustomerTitle, @NonNull Button next,
      @NonNull EditText pin, @NonNull TextView skip) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.customerId = customerId;
    this.existingCustomerTitle = existingCustomerTitle;
    this.next = next;
    this.pin = pin;
    this.skip = skip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExistingCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExistingCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps parent-derived layout params while returning
    // the inflated root for bind.
    View root = inflater.inflate(R.layout.dialog_existing_customer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExistingCustomerBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.customer_id;
      // customer_id and pin must be EditText or a subclass. A plain TextView under either id
      // throws ClassCastException here rather than the missing-view error.
      EditText customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.existing_customer_title;
      TextView existingCustomerTitle = ViewBindings.findChildViewById(rootView, id);
      if (existingCustomerTitle == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element; any other class throws ClassCastException.
      return new DialogExistingCustomerBinding((LinearLayout) rootView, cancel, customerId,
          existingCustomerTitle, next, pin, skip);
    }
    // For example, with customer_id present but pin absent, id holds R.id.pin and the message ends
    // in package:id/pin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
