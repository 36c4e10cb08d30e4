/*
 * Binds the biometrics fragment layout to eight typed children under a LinearLayout root. The
 * children are two EditText inputs, two Buttons and four TextViews. inflate loads
 * R.layout.fragment_biometrics and delegates to bind. bind checks each ID in a fixed order and
 * constructs the binding only when all are present. Views are stored by reference, so anything
 * written through the binding, such as text, a listener or visibility, acts on the live layout
 * views.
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

public final class FragmentBiometricsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * accountId and accountPassword are EditText, so their input can be read with getText; whether
   * the password hides its characters is up to the layout, not this class.
   */
  @NonNull
  public final EditText accountId;

  @NonNull
  public final EditText accountPassword;

  @NonNull
  public final Button biometricsButton;

  @NonNull
  public final TextView biometricsTncHint;

  @NonNull
  public final Button enableButton;

  /**
   * forgetPassword, loginMessage and sendOtp are plain TextViews rather than Buttons, so any click
   * handling on them is set by the caller.
   */
  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final TextView loginMessage;

  @NonNull
  public final TextView sendOtp;

  /**
   * Argument order must match the call in bind exactly. Several parameters share a type, so
   * swapping two TextViews or two Buttons would still compile.
   */
  private FragmentBiometricsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountId, @NonNull EditText accountPassword,
      @NonNull Button biometricsButton, @NonNull TextView biometricsTncHint,
      @NonNull Button enableButton, @NonNull TextView forgetPassword,
      @NonNull TextView loginMessage, @NonNull TextView sendOtp) {
    this.rootView = rootView;
    this.accountId = accountId;
    this.accountPassword = accountPassword;
    this.biometricsButton = biometricsButton;
    this.biometricsTncHint = biometricsTncHint;
    this.enableButton = enableButton;
    this.forgetPassword = forgetPassword;
    this.loginMessage = loginMessage;
    this.sendOtp = sendOtp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBiometricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBiometricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the returned root is the fragment
    // layout itself, so a fragment can return getRoot() from its view creation.
    View root = inflater.inflate(R.layout.fragment_biometrics, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBiometricsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The eight lookups run in this order. If account_id is present but account_password is not,
      // the loop breaks with id set to R.id.account_password.
      id = R.id.account_id;
      EditText accountId = ViewBindings.findChildViewById(rootView, id);
      if (accountId == null) {
        break missingId;
      }

      id = R.id.account_password;
      EditText accountPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountPassword == null) {
        break missingId;
      }

      // biometrics_button and enable_button are both required, and each gets its own Button field.
      id = R.id.biometrics_button;
      Button biometricsButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricsButton == null) {
        break missingId;
      }

      id = R.id.biometrics_tnc_hint;
      TextView biometricsTncHint = ViewBindings.findChildViewById(rootView, id);
      if (biometricsTncHint == null) {
        break missingId;
      }

      id = R.id.enable_button;
      Button enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.login_message;
      TextView loginMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginMessage == null) {
        break missingId;
      }

      // send_otp is the last check; passing it means all eight children exist.
      id = R.id.send_otp;
      TextView sendOtp = ViewBindings.findChildViewById(rootView, id);
      if (sendOtp == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a root of another type throws ClassCastException
      // rather than the missing-view exception.
      return new FragmentBiometricsBinding((LinearLayout) rootView, accountId, accountPassword,
          biometricsButton, biometricsTncHint, enableButton, forgetPassword, loginMessage, sendOtp);
    }
    // The message gives the resource entry name, for example the package followed by :id/send_otp,
    // rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
