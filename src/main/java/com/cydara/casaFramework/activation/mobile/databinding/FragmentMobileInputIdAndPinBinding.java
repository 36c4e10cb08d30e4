/*
 * Binds the fragment_mobile_input_id_and_pin layout, whose nineteen named children include the
 * customer ID and pin entries, the login, activate, register and biometrics buttons, the social
 * login image buttons and several text views. The inflate overloads inflate that layout and pass
 * the root to bind, which looks up all nineteen by ID in the order written. It calls the private
 * constructor only when every lookup succeeds. Every child is required, so dropping any of these
 * IDs from the layout makes bind throw, while merely hiding a view does not affect binding.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobileInputIdAndPinBinding implements ViewBinding {
  /**
   * The tree's root; bind fills it by casting its argument, so the layout's top-level view must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activate;

  @NonNull
  public final ImageButton appleLogin;

  @NonNull
  public final Button biometricsButton;

  @NonNull
  public final EditText customerId;

  @NonNull
  public final Button forgetCustomerId;

  @NonNull
  public final Button forgetPassword;

  @NonNull
  public final ImageButton googleLogin;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView loginMessage;

  @NonNull
  public final TextView loginNote;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final Button pairingDevices;

  @NonNull
  public final EditText pin;

  @NonNull
  public final Button register;

  /**
   * Declared with the BoundedLinearLayout type from the utils package, so callers get that type
   * without casting.
   */
  @NonNull
  public final BoundedLinearLayout registerLayout;

  @NonNull
  public final LinearLayout socialLoginRow;

  @NonNull
  public final Button superUpdate;

  @NonNull
  public final TextView superUpdateDescription;

  @NonNull
  public final Button threeHkRegister;

  /**
   * Arguments arrive in the same order bind looks them up; many share the Button type, so swapping
   * two of them in the call would still compile but attach fields to the wrong views.
   */
  private FragmentMobileInputIdAndPinBinding(@NonNull LinearLayout rootView,
      @NonNull Button activate, @NonNull ImageButton appleLogin, @NonNull Button biometricsButton,
      @NonNull EditText customerId, @NonNull Button forgetCustomerId,
      @NonNull Button forgetPassword, @NonNull ImageButton googleLogin, @NonNull Button login,
      @NonNull TextView loginMessage, @NonNull TextView loginNote, @NonNull TextView loginTitle,
      @NonNull Button pairingDevices, @NonNull EditText pin, @NonNull Button register,
      @NonNull BoundedLinearLayout registerLayout, @NonNull LinearLayout socialLoginRow,
      @NonNull Button superUpdate, @NonNull TextView superUpdateDescription,
      @NonNull Button threeHkRegister) {
    // Plain assignments with no checks; non-null holds only because bind is the sole caller.
    this.rootView = rootView;
    this.activate = activate;
    this.appleLogin = appleLogin;
    this.biometricsButton = biometricsButton;
    this.customerId = customerId;
    this.forgetCustomerId = forgetCustomerId;
    this.forgetPassword = forgetPassword;
    this.googleLogin = googleLogin;
    this.login = login;
    this.loginMessage = loginMessage;
    this.loginNote = loginNote;
    this.loginTitle = loginTitle;
    this.pairingDevices = pairingDevices;
    this.pin = pin;
    this.register = register;
    this.registerLayout = registerLayout;
    this.socialLoginRow = socialLoginRow;
    this.superUpdate = superUpdate;
    this.superUpdateDescription = superUpdateDescription;
    this.threeHkRegister = threeHkRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileInputIdAndPinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileInputIdAndPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this returns the layout root that bind needs; the parent, if
    // any, supplies layout params only.
    View root = inflater.inflate(R.layout.fragment_mobile_input_id_and_pin, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, before any
      // view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileInputIdAndPinBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is overwritten before each lookup, so on a break it names the child that was just not
    // found.
    missingId: {
      id = R.id.activate;
      Button activate = ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.apple_login;
      ImageButton appleLogin = ViewBindings.findChildViewById(rootView, id);
      if (appleLogin == null) {
        break missingId;
      }

      id = R.id.biometrics_button;
      Button biometricsButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricsButton == null) {
        break missingId;
      }

      id = R.id.customer_id;
      EditText customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.forget_customer_id;
      Button forgetCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (forgetCustomerId == null) {
        break missingId;
      }

      id = R.id.forget_password;
      Button forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.google_login;
      ImageButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      // R.id.login is checked before R.id.pin, so a tree missing both reports login.
      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_message;
      TextView loginMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginMessage == null) {
        break missingId;
      }

      id = R.id.login_note;
      TextView loginNote = ViewBindings.findChildViewById(rootView, id);
      if (loginNote == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.pairing_devices;
      Button pairingDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairingDevices == null) {
        break missingId;
      }

      id = R.id.pin;
      EditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.register_layout;
      // The generic lookup casts to the declared type on assignment, so a register_layout view of
      // another class fails here with ClassCastException rather than at the null check.
      BoundedLinearLayout registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }

      id = R.id.social_login_row;
      LinearLayout socialLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginRow == null) {
        break missingId;
      }

      id = R.id.super_update;
      Button superUpdate = ViewBindings.findChildViewById(rootView, id);
      if (superUpdate == null) {
        break missingId;
      }

      id = R.id.super_update_description;
      TextView superUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (superUpdateDescription == null) {
        break missingId;
      }

      id = R.id.three_hk_register;
      Button threeHkRegister = ViewBindings.findChildViewById(rootView, id);
      if (threeHkRegister == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups found views; the cast then requires the root to be
      // a LinearLayout.
      return new FragmentMobileInputIdAndPinBinding((LinearLayout) rootView, activate, appleLogin,
          biometricsButton, customerId, forgetCustomerId, forgetPassword, googleLogin, login,
          loginMessage, loginNote, loginTitle, pairingDevices, pin, register, registerLayout,
          socialLoginRow, superUpdate, superUpdateDescription, threeHkRegister);
    }
    // Example: with every child present except three_hk_register, all earlier checks pass, id
    // holds R.id.three_hk_register, and the message ends with its full resource name in
    // package:id/three_hk_register form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
