/*
 * Binds the login fragment layout to twenty-three typed views plus one nested binding, all under a
 * ConstraintLayout root. inflate loads R.layout.fragment_casa_login and passes the root to bind.
 * bind looks up each ID in turn and stops at the first one missing. For the navigation bar, bind
 * hands the found view to ViewCasaLoginNavigationBarBinding.bind, so that part of the tree is
 * reached through a second binding object. Every reference is to a live view in the inflated tree,
 * so changes made through these fields show on screen directly.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentCasaLoginBinding implements ViewBinding {
  /**
   * Unlike the dialog bindings, the root here is a ConstraintLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountIdEdittext;

  @NonNull
  public final EditText accountPasswordEdittext;

  /**
   * Declared as Button even though the name ends in textview; the type follows the layout widget,
   * so the layout and this field must change together.
   */
  @NonNull
  public final Button activateMytvSuperTextview;

  /**
   * This sign-in row is a LinearLayout container with its label in the separate TextView field
   * that follows. Clicks would be set on the container and text on the label.
   */
  @NonNull
  public final LinearLayout appleLogin;

  @NonNull
  public final TextView appleLoginText;

  @NonNull
  public final Button biometricsButton;

  @NonNull
  public final Button btnCtmLogin;

  /**
   * Each divider is a LinearLayout whose label is exposed separately, so the label text can change
   * without reaching into the container's children.
   */
  @NonNull
  public final LinearLayout dividerExistingAccount;

  @NonNull
  public final TextView dividerExistingAccountLabel;

  @NonNull
  public final LinearLayout dividerNoAccount;

  @NonNull
  public final TextView dividerNoAccountLabel;

  @NonNull
  public final TextView forgetAccountIdTextview;

  @NonNull
  public final TextView forgetAccountPasswordTextview;

  /**
   * Also a Button despite its textview suffix, matching the widget type in the layout.
   */
  @NonNull
  public final Button freezoneRegistrationTextview;

  /**
   * A second row container of the same shape, a LinearLayout paired with its own label TextView.
   */
  @NonNull
  public final LinearLayout googleLogin;

  @NonNull
  public final TextView googleLoginText;

  @NonNull
  public final Button loginButton;

  /**
   * A ConstraintLayout nested inside the root and distinct from it; the two ImageView fields below
   * are bound separately from it.
   */
  @NonNull
  public final ConstraintLayout scoopPlusConstraintLayout;

  @NonNull
  public final ImageView scoopPlusLogoImageview;

  @NonNull
  public final ImageView scoopPlusTipsImageview;

  /**
   * socialLoginRow is a LinearLayout bound on its own, apart from the individual row containers.
   */
  @NonNull
  public final LinearLayout socialLoginRow;

  @NonNull
  public final TextView tncTextview;

  /**
   * Holds a binding, not a View. The bar's root view is reached through this field's getRoot, and
   * its children through that binding's fields.
   */
  @NonNull
  public final ViewCasaLoginNavigationBarBinding viewCasaNavigationBar;

  /**
   * Twenty-four parameters after the root, many sharing a type. The argument list in bind has to
   * follow this order exactly, because a swap between two TextViews or two LinearLayouts would
   * still compile.
   */
  private FragmentCasaLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountIdEdittext, @NonNull EditText accountPasswordEdittext,
      @NonNull Button activateMytvSuperTextview, @NonNull LinearLayout appleLogin,
      @NonNull TextView appleLoginText, @NonNull Button biometricsButton, @NonNull Button btnCtmLogin,
      @NonNull LinearLayout dividerExistingAccount,
      @NonNull TextView dividerExistingAccountLabel, @NonNull LinearLayout dividerNoAccount,
      @NonNull TextView dividerNoAccountLabel, @NonNull TextView forgetAccountIdTextview,
      @NonNull TextView forgetAccountPasswordTextview,
      @NonNull Button freezoneRegistrationTextview, @NonNull LinearLayout googleLogin,
      @NonNull TextView googleLoginText, @NonNull Button loginButton,
      @NonNull ConstraintLayout scoopPlusConstraintLayout,
      @NonNull ImageView scoopPlusLogoImageview, @NonNull ImageView scoopPlusTipsImageview,
      @NonNull LinearLayout socialLoginRow, @NonNull TextView tncTextview,
      @NonNull ViewCasaLoginNavigationBarBinding viewCasaNavigationBar) {
    this.rootView = rootView;
    this.accountIdEdittext = accountIdEdittext;
    this.accountPasswordEdittext = accountPasswordEdittext;
    this.activateMytvSuperTextview = activateMytvSuperTextview;
    this.appleLogin = appleLogin;
    this.appleLoginText = appleLoginText;
    this.biometricsButton = biometricsButton;
    this.btnCtmLogin = btnCtmLogin;
    this.dividerExistingAccount = dividerExistingAccount;
    this.dividerExistingAccountLabel = dividerExistingAccountLabel;
    this.dividerNoAccount = dividerNoAccount;
    this.dividerNoAccountLabel = dividerNoAccountLabel;
    this.forgetAccountIdTextview = forgetAccountIdTextview;
    this.forgetAccountPasswordTextview = forgetAccountPasswordTextview;
    this.freezoneRegistrationTextview = freezoneRegistrationTextview;
    this.googleLogin = googleLogin;
    this.googleLoginText = googleLoginText;
    this.loginButton = loginButton;
    this.scoopPlusConstraintLayout = scoopPlusConstraintLayout;
    this.scoopPlusLogoImageview = scoopPlusLogoImageview;
    this.scoopPlusTipsImageview = scoopPlusTipsImageview;
    this.socialLoginRow = socialLoginRow;
    this.tncTextview = tncTextview;
    this.viewCasaNavigationBar = viewCasaNavigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCasaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCasaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root passed to bind is the fragment layout's ConstraintLayout
    // rather than the parent; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_casa_login, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCasaLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow the field order from account_id_edittext to view_casa_navigation_bar. Each
      // failure leaves id on the ID that was not found, so the exception names only the first gap.
      id = R.id.account_id_edittext;
      EditText accountIdEdittext = ViewBindings.findChildViewById(rootView, id);
      if (accountIdEdittext == null) {
        break missingId;
      }

      id = R.id.account_password_edittext;
      EditText accountPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (accountPasswordEdittext == null) {
        break missingId;
      }

      // Stored in a Button variable, so if the layout defines this ID as another widget class, the
      // assignment throws a cast error instead of returning null.
      id = R.id.activate_mytv_super_textview;
      Button activateMytvSuperTextview = ViewBindings.findChildViewById(rootView, id);
      if (activateMytvSuperTextview == null) {
        break missingId;
      }

      id = R.id.apple_login;
      LinearLayout appleLogin = ViewBindings.findChildViewById(rootView, id);
      if (appleLogin == null) {
        break missingId;
      }

      id = R.id.apple_login_text;
      TextView appleLoginText = ViewBindings.findChildViewById(rootView, id);
      if (appleLoginText == null) {
        break missingId;
      }

      // biometrics_button also appears in the biometrics fragment layout. Lookups are scoped to
      // this rootView, so sharing the name across layouts does not mix them up.
      id = R.id.biometrics_button;
      Button biometricsButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricsButton == null) {
        break missingId;
      }

      id = R.id.btn_ctm_login;
      Button btnCtmLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnCtmLogin == null) {
        break missingId;
      }

      id = R.id.divider_existing_account;
      LinearLayout dividerExistingAccount = ViewBindings.findChildViewById(rootView, id);
      if (dividerExistingAccount == null) {
        break missingId;
      }

      id = R.id.divider_existing_account_label;
      TextView dividerExistingAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (dividerExistingAccountLabel == null) {
        break missingId;
      }

      id = R.id.divider_no_account;
      LinearLayout dividerNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (dividerNoAccount == null) {
        break missingId;
      }

      id = R.id.divider_no_account_label;
      TextView dividerNoAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (dividerNoAccountLabel == null) {
        break missingId;
      }

      id = R.id.forget_account_id_textview;
      TextView forgetAccountIdTextview = ViewBindings.findChildViewById(rootView, id);
      if (forgetAccountIdTextview == null) {
        break missingId;
      }

      id = R.id.forget_account_password_textview;
      TextView forgetAccountPasswordTextview = ViewBindings.findChildViewById(rootView, id);
      if (forgetAccountPasswordTextview == null) {
        break missingId;
      }

      id = R.id.freezone_registration_textview;
      Button freezoneRegistrationTextview = ViewBindings.findChildViewById(rootView, id);
      if (freezoneRegistrationTextview == null) {
        break missingId;
      }

      id = R.id.google_login;
      LinearLayout googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.google_login_text;
      TextView googleLoginText = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginText == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The nested ConstraintLayout is required like any other child; the images below are still
      // looked up from the outer root, not from this container.
      id = R.id.scoop_plus_constraint_layout;
      ConstraintLayout scoopPlusConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoopPlusConstraintLayout == null) {
        break missingId;
      }

      id = R.id.scoop_plus_logo_imageview;
      ImageView scoopPlusLogoImageview = ViewBindings.findChildViewById(rootView, id);
      if (scoopPlusLogoImageview == null) {
        break missingId;
      }

      id = R.id.scoop_plus_tips_imageview;
      ImageView scoopPlusTipsImageview = ViewBindings.findChildViewById(rootView, id);
      if (scoopPlusTipsImageview == null) {
        break missingId;
      }

      id = R.id.social_login_row;
      LinearLayout socialLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginRow == null) {
        break missingId;
      }

      id = R.id.tnc_textview;
      TextView tncTextview = ViewBindings.findChildViewById(rootView, id);
      if (tncTextview == null) {
        break missingId;
      }

      // Looked up as a plain View because its concrete type matters only to the nested binding
      // that wraps it next.
      id = R.id.view_casa_navigation_bar;
      View viewCasaNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCasaNavigationBar == null) {
        break missingId;
      }
      // Nested binding step: anything ViewCasaLoginNavigationBarBinding.bind throws for its own
      // children passes straight out of this method, since nothing here catches it.
      ViewCasaLoginNavigationBarBinding binding_viewCasaNavigationBar = ViewCasaLoginNavigationBarBinding.bind(viewCasaNavigationBar);

      // The root is cast to ConstraintLayout only after all lookups and the nested bind have
      // succeeded; another root type throws ClassCastException here.
      return new FragmentCasaLoginBinding((ConstraintLayout) rootView, accountIdEdittext,
          accountPasswordEdittext, activateMytvSuperTextview, appleLogin, appleLoginText,
          biometricsButton, btnCtmLogin, dividerExistingAccount, dividerExistingAccountLabel,
          dividerNoAccount, dividerNoAccountLabel, forgetAccountIdTextview,
          forgetAccountPasswordTextview, freezoneRegistrationTextview, googleLogin, googleLoginText,
          loginButton, scoopPlusConstraintLayout, scoopPlusLogoImageview, scoopPlusTipsImageview,
          socialLoginRow, tncTextview, binding_viewCasaNavigationBar);
    }
    // For example, if every other view exists but view_casa_navigation_bar does not, id is
    // R.id.view_casa_navigation_bar and the message ends with the package followed by
    // :id/view_casa_navigation_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
