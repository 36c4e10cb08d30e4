/*
 * Binds the fragment_mobile_forget_password_first layout, giving typed access to the customer ID
 * or email entry, its message text and the next button. The inflate overloads build the layout and
 * hand the root to bind, which requires all three children before the private constructor runs.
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

public final class FragmentMobileForgetPasswordFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customerIdOrEmail;

  @NonNull
  public final TextView forgetPasswordMessageCustomer;

  @NonNull
  public final Button next;

  private FragmentMobileForgetPasswordFirstBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customerIdOrEmail, @NonNull TextView forgetPasswordMessageCustomer,
      @NonNull Button next) {
    this.rootView = rootView;
    this.customerIdOrEmail = customerIdOrEmail;
    this.forgetPasswordMessageCustomer = forgetPasswordMessageCustomer;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileForgetPasswordFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileForgetPasswordFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the check below, so the
    // layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_mobile_forget_password_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileForgetPasswordFirstBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Children are checked in the order written, so if both customer_id_or_email and next are
    // absent, the exception names customer_id_or_email.
    missingId: {
      id = R.id.customer_id_or_email;
      EditText customerIdOrEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerIdOrEmail == null) {
        break missingId;
      }

      id = R.id.forget_password_message_customer;
      TextView forgetPasswordMessageCustomer = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordMessageCustomer == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new FragmentMobileForgetPasswordFirstBinding((LinearLayout) rootView,
          customerIdOrEmail, forgetPasswordMessageCustomer, next);
    }
    // id is the last ID tried, which is the one whose lookup returned null; its full resource name
    // becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
