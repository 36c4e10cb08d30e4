/*
 * Binds the fragment_mobile_password_checking layout, a LinearLayout root with seven required
 * children, to typed public fields. inflate creates the view tree and hands it to bind. bind
 * checks each child in turn and builds the binding through the private constructor only when all
 * seven are present. Otherwise it throws a NullPointerException that names the first absent id.
 * Callers reach the whole tree through getRoot and the individual widgets through the fields.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobilePasswordCheckingBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. It comes from the cast in bind, which requires the layout's
   * top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button biometricsButton;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView sendOtp;

  @NonNull
  public final ImageView showPassword;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null.
   */
  private FragmentMobilePasswordCheckingBinding(@NonNull LinearLayout rootView,
      @NonNull Button biometricsButton, @NonNull TextView forgetPassword, @NonNull TextView message,
      @NonNull Button next, @NonNull EditText password, @NonNull TextView sendOtp,
      @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.biometricsButton = biometricsButton;
    this.forgetPassword = forgetPassword;
    this.message = message;
    this.next = next;
    this.password = password;
    this.sendOtp = sendOtp;
    this.showPassword = showPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobilePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobilePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root and not parent.
    // Attaching is then done by addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_mobile_password_checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobilePasswordCheckingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Children are checked in the order biometrics_button, forget_password, message, next,
    // password, send_otp, show_password. If message and show_password are both missing, the
    // exception names message because the block exits at the first failure.
    missingId: {
      // Each assignment to id comes before its lookup, so the value left in id at a break belongs
      // to the view that was not found.
      id = R.id.biometrics_button;
      Button biometricsButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricsButton == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.password;
      // The assignment casts to EditText, so a view of another class carrying the password id ends
      // in ClassCastException, not in the missing-view path.
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.send_otp;
      TextView sendOtp = ViewBindings.findChildViewById(rootView, id);
      if (sendOtp == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as
      // TextView and Button, so swapping two would compile and bind the wrong widgets.
      return new FragmentMobilePasswordCheckingBinding((LinearLayout) rootView, biometricsButton,
          forgetPassword, message, next, password, sendOtp, showPassword);
    }
    // Resolves the id to its resource name for the message; an id unknown to these Resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
