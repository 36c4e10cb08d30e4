/*
 * Binds the fragment_mobile_edit_email_second layout, a LinearLayout root, to ten typed fields.
 * These cover back and submit buttons, a verification code EditText, resend containers and an
 * image, and several TextViews. inflate builds the tree and hands the root to bind; bind can also
 * be called directly with a tree inflated elsewhere. bind searches the ten ids one by one in a
 * fixed order and calls the private constructor only when all are found, so every public field is
 * non-null once an instance exists. The first id not found ends the search and is reported by name
 * in a NullPointerException.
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

public final class FragmentMobileEditEmailSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final EditText etVerificationCode;

  /**
   * resend and resendLayout are two separate LinearLayouts bound under different ids, and both
   * must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout resend;

  @NonNull
  public final ImageView resendButton;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView tvCodePrefix;

  @NonNull
  public final TextView tvEditEmailTitle;

  @NonNull
  public final TextView tvResendMessage;

  @NonNull
  public final TextView tvVerificationCodeCountDown;

  /**
   * Private so instances come only from bind; the arguments are stored as given, with no further
   * checks.
   */
  private FragmentMobileEditEmailSecondBinding(@NonNull LinearLayout rootView,
      @NonNull Button back, @NonNull EditText etVerificationCode, @NonNull LinearLayout resend,
      @NonNull ImageView resendButton, @NonNull LinearLayout resendLayout, @NonNull Button submit,
      @NonNull TextView tvCodePrefix, @NonNull TextView tvEditEmailTitle,
      @NonNull TextView tvResendMessage, @NonNull TextView tvVerificationCodeCountDown) {
    this.rootView = rootView;
    this.back = back;
    this.etVerificationCode = etVerificationCode;
    this.resend = resend;
    this.resendButton = resendButton;
    this.resendLayout = resendLayout;
    this.submit = submit;
    this.tvCodePrefix = tvCodePrefix;
    this.tvEditEmailTitle = tvEditEmailTitle;
    this.tvResendMessage = tvResendMessage;
    this.tvVerificationCodeCountDown = tvVerificationCodeCountDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileEditEmailSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileEditEmailSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can compute the root's layout params, but attachToRoot stays
    // false, so attachToParent alone controls adding the view.
    View root = inflater.inflate(R.layout.fragment_mobile_edit_email_second, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileEditEmailSecondBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ten lookups run from back to tv_verification_code_count_down. For example, with
    // resend_button and tv_code_prefix both absent, the search stops at resend_button, the last
    // five views are never looked up, and only that id is reported.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.resend;
      LinearLayout resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.resend_button;
      ImageView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resend_layout;
      LinearLayout resendLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_code_prefix;
      TextView tvCodePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvCodePrefix == null) {
        break missingId;
      }

      id = R.id.tv_edit_email_title;
      TextView tvEditEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_resend_message;
      TextView tvResendMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvResendMessage == null) {
        break missingId;
      }

      id = R.id.tv_verification_code_count_down;
      TextView tvVerificationCodeCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationCodeCountDown == null) {
        break missingId;
      }

      // All ten views were found; the cast requires the layout root to be a LinearLayout and
      // otherwise throws ClassCastException.
      return new FragmentMobileEditEmailSecondBinding((LinearLayout) rootView, back,
          etVerificationCode, resend, resendButton, resendLayout, submit, tvCodePrefix,
          tvEditEmailTitle, tvResendMessage, tvVerificationCodeCountDown);
    }
    // id still names the lookup that failed, because each step assigns it before searching and the
    // break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
