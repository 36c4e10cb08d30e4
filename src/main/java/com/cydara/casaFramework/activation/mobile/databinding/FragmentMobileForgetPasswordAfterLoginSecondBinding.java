/*
 * Binds the fragment_mobile_forget_password_after_login_second layout, exposing its two message
 * texts, the area code text, the mobile number entry and the next button as final fields. inflate
 * creates the layout and optionally attaches it, then bind resolves the five children by ID before
 * constructing the instance. A layout lacking any of them never yields a binding.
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

public final class FragmentMobileForgetPasswordAfterLoginSecondBinding implements ViewBinding {
  /**
   * Only bind assigns this, by casting the root it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgetPasswordMessageMobile;

  @NonNull
  public final TextView forgetPasswordMessageMobile2;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView tvAreaCode;

  private FragmentMobileForgetPasswordAfterLoginSecondBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMobileForgetPasswordAfterLoginSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileForgetPasswordAfterLoginSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_forget_password_after_login_second, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required child is missing, the root is already in
      // the parent when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileForgetPasswordAfterLoginSecondBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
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

      // R.id.next is also used by other layouts in this package; the lookup only searches under
      // rootView, so it finds this layout's button.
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

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout fails this
      // cast with ClassCastException instead of the missing-view message.
      return new FragmentMobileForgetPasswordAfterLoginSecondBinding((LinearLayout) rootView,
          forgetPasswordMessageMobile, forgetPasswordMessageMobile2, mobileNumber, next, tvAreaCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
