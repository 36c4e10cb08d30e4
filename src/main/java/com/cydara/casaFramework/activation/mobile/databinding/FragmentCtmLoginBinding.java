/*
 * Holds typed references to the thirteen required children of the fragment_ctm_login layout, so
 * callers reach them without their own lookups. An instance comes from inflate, which builds the
 * layout and passes the root to bind, or from bind called directly on a root inflated elsewhere.
 * bind finds each child by ID in a fixed order and wraps the view_casa_navigation_bar child in its
 * own ViewCasaNavigationBarBinding. It constructs the object only when every lookup succeeds, and
 * otherwise throws. All fields are final, so a binding never points at different views after it is
 * built.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentCtmLoginBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the view given to bind, cast to
   * ConstraintLayout, so a root of any other type fails in bind before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaCode;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout logoLayout;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final EditText otp;

  @NonNull
  public final Button requestOtp;

  @NonNull
  public final TextView requestOtpError;

  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView step3;

  @NonNull
  public final TextView title;

  /**
   * Stores the included navigation bar as a nested binding object rather than a plain view, so its
   * inner children are read through this field's members.
   */
  @NonNull
  public final ViewCasaNavigationBarBinding viewCasaNavigationBar;

  /**
   * Private so the only route to an instance is bind, which has already checked that every
   * argument was found.
   */
  private FragmentCtmLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView areaCode,
      @NonNull Button btnLogin, @NonNull ImageView logo, @NonNull ConstraintLayout logoLayout,
      @NonNull EditText mobileNumber, @NonNull EditText otp, @NonNull Button requestOtp,
      @NonNull TextView requestOtpError, @NonNull TextView step1, @NonNull TextView step2,
      @NonNull TextView step3, @NonNull TextView title,
      @NonNull ViewCasaNavigationBarBinding viewCasaNavigationBar) {
    this.rootView = rootView;
    this.areaCode = areaCode;
    this.btnLogin = btnLogin;
    this.logo = logo;
    this.logoLayout = logoLayout;
    this.mobileNumber = mobileNumber;
    this.otp = otp;
    this.requestOtp = requestOtp;
    this.requestOtpError = requestOtpError;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.title = title;
    this.viewCasaNavigationBar = viewCasaNavigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragmentCtmLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCtmLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the inflater resolves the root's layout params against it.
    // Attaching is always left to the addView below, which lets both the attached and the detached
    // case go through the same bind call.
    View root = inflater.inflate(R.layout.fragment_ctm_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a ConstraintLayout, because it is cast to that type when the binding
   * is built.
   */
  @NonNull
  public static FragmentCtmLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup leaves this block with id still holding the ID that was not found, and
    // success returns from inside it, so the code after the block runs only on failure. For
    // example, if otp is absent, the five checks from area_code to mobile_number pass, and id
    // equals R.id.otp at the break.
    missingId: {
      id = R.id.area_code;
      TextView areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      ConstraintLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.otp;
      EditText otp = ViewBindings.findChildViewById(rootView, id);
      if (otp == null) {
        break missingId;
      }

      id = R.id.request_otp;
      Button requestOtp = ViewBindings.findChildViewById(rootView, id);
      if (requestOtp == null) {
        break missingId;
      }

      id = R.id.request_otp_error;
      TextView requestOtpError = ViewBindings.findChildViewById(rootView, id);
      if (requestOtpError == null) {
        break missingId;
      }

      id = R.id.step_1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step_2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step_3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_casa_navigation_bar;
      // Looked up as a plain View because only the binding built from it is stored.
      View viewCasaNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCasaNavigationBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view. Anything
      // it throws is not caught here and ends this bind as well.
      ViewCasaNavigationBarBinding binding_viewCasaNavigationBar = ViewCasaNavigationBarBinding.bind(viewCasaNavigationBar);

      return new FragmentCtmLoginBinding((ConstraintLayout) rootView, areaCode, btnLogin, logo,
          logoLayout, mobileNumber, otp, requestOtp, requestOtpError, step1, step2, step3, title,
          binding_viewCasaNavigationBar);
    }
    // getResourceName turns the numeric ID into its resource name, such as package:id/entry, so
    // the message identifies which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
