/*
 * Binds the fragment_overseas_login layout, rooted at a ConstraintLayout, to typed references for
 * nine required child views plus one nested binding. bind looks the children up in a fixed order.
 * The view with ID view_casa_navigation_bar is handed to ViewCasaNavigationBarBinding.bind, and
 * the resulting binding, not the raw view, is stored. Any missing child stops bind with a
 * NullPointerException naming its ID, before the nested bind or the root cast runs.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentOverseasLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast to ConstraintLayout happens only once every child and the nested
   * binding are in hand.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBiometrics;

  @NonNull
  public final Button btnCtmLogin;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etAccountPassword;

  @NonNull
  public final EditText etCustomerId;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Typed only as View, so the lookup places no class requirement on this child and callers get
   * only View methods on it.
   */
  @NonNull
  public final View vUnderline1;

  @NonNull
  public final View vUnderline2;

  /**
   * A nested binding rather than a view, built in bind from the child with ID
   * view_casa_navigation_bar.
   */
  @NonNull
  public final ViewCasaNavigationBarBinding viewCasaNavigationBar;

  private FragmentOverseasLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBiometrics, @NonNull Button btnCtmLogin, @NonNull Button btnLogin,
      @NonNull EditText etAccountPassword, @NonNull EditText etCustomerId,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2, @NonNull View vUnderline1,
      @NonNull View vUnderline2, @NonNull ViewCasaNavigationBarBinding viewCasaNavigationBar) {
    this.rootView = rootView;
    this.btnBiometrics = btnBiometrics;
    this.btnCtmLogin = btnCtmLogin;
    this.btnLogin = btnLogin;
    this.etAccountPassword = etAccountPassword;
    this.etCustomerId = etCustomerId;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.vUnderline1 = vUnderline1;
    this.vUnderline2 = vUnderline2;
    this.viewCasaNavigationBar = viewCasaNavigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverseasLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so no layout params come from a parent and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverseasLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root. With attachToParent true,
    // addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_overseas_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverseasLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // If btn_biometrics is found but btn_ctm_login is not, id is R.id.btn_ctm_login at the break.
    // The remaining eight lookups and the nested bind are then skipped.
    missingId: {
      id = R.id.btn_biometrics;
      Button btnBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (btnBiometrics == null) {
        break missingId;
      }

      id = R.id.btn_ctm_login;
      Button btnCtmLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnCtmLogin == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_account_password;
      EditText etAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (etAccountPassword == null) {
        break missingId;
      }

      id = R.id.et_customer_id;
      EditText etCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerId == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.v_underline_1;
      View vUnderline1 = ViewBindings.findChildViewById(rootView, id);
      if (vUnderline1 == null) {
        break missingId;
      }

      id = R.id.v_underline_2;
      View vUnderline2 = ViewBindings.findChildViewById(rootView, id);
      if (vUnderline2 == null) {
        break missingId;
      }

      id = R.id.view_casa_navigation_bar;
      // Looked up as a plain View. Only after the null check below is it passed on to build the
      // nested binding.
      View viewCasaNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCasaNavigationBar == null) {
        break missingId;
      }
      // The null check above means the nested bind never sees null. Anything
      // ViewCasaNavigationBarBinding.bind throws leaves this method unchanged, since nothing here
      // catches it.
      ViewCasaNavigationBarBinding binding_viewCasaNavigationBar = ViewCasaNavigationBarBinding.bind(viewCasaNavigationBar);

      // The root cast comes last, after every child lookup and the nested bind.
      return new FragmentOverseasLoginBinding((ConstraintLayout) rootView, btnBiometrics, btnCtmLogin,
          btnLogin, etAccountPassword, etCustomerId, tvTitle1, tvTitle2, vUnderline1, vUnderline2,
          binding_viewCasaNavigationBar);
    }
    // Turns the failed ID into its resource name for the message. An ID not in these resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
