/*
 * Binds the fragment_mobile_forget_password_second layout to final fields for two message texts,
 * an area code text, the mobile number entry and the next button. It uses the same five IDs and
 * view types as the after-login second binding; only the inflated layout differs. inflate builds
 * and optionally attaches the root, and bind checks every child before constructing.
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

public final class FragmentMobileForgetPasswordSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPasswordMessageMobile;

  @NonNull
  public final TextView forgetPasswordMessageMobile2;

  /**
   * Held as an EditText, so bind fails with ClassCastException if the view with ID mobile_number
   * is of an unrelated type.
   */
  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView tvAreaCode;

  private FragmentMobileForgetPasswordSecondBinding(@NonNull LinearLayout rootView,
      @NonNull TextView forgetPasswordMessageMobile,
      @NonNull TextView forgetPasswordMessageMobile2, @NonNull EditText mobileNumber,
      @NonNull Button next, @NonNull TextView tvAreaCode) {
    this.rootView = rootView;
    this.forgetPasswordMessageMobile = forgetPasswordMessageMobile;
    this.forgetPasswordMessageMobile2 = forgetPasswordMessageMobile2;
    this.mobileNumber = mobileNumber;
    this.next = next;
    this.tvAreaCode = tvAreaCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileForgetPasswordSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileForgetPasswordSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_forget_password_second, parent, false);
    if (attachToParent) {
      // Skipped when attachToParent is false; when it is true, a null parent makes this throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileForgetPasswordSecondBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // bind checks IDs and types only, not which layout produced rootView, so any LinearLayout tree
    // that holds these five IDs with matching types binds successfully.
    missingId: {
      id = R.id.forget_password_message_mobile;
      TextView forgetPasswordMessageMobile = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordMessageMobile == null) {
        break missingId;
      }

      id = R.id.forget_password_message_mobile_2;
      TextView forgetPasswordMessageMobile2 = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordMessageMobile2 == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      return new FragmentMobileForgetPasswordSecondBinding((LinearLayout) rootView,
          forgetPasswordMessageMobile, forgetPasswordMessageMobile2, mobileNumber, next, tvAreaCode);
    }
    // For example, a tree lacking tv_area_code but holding the other four reaches here with id
    // equal to R.id.tv_area_code, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
