/*
 * Keeps typed references to the views of the fragment_mobile_edit_mobile_number_second layout: the
 * verification code entry, the next button, and the resend and waiting-resend rows. Both inflate
 * overloads inflate that layout and pass its root to bind. bind looks up all nine children by ID
 * and only then calls the private constructor, so every public field is non-null once an instance
 * exists. The fields are final, so an instance stays tied to the single view tree it was built
 * from.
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

public final class FragmentMobileEditMobileNumberSecondBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to LinearLayout
   * to fill this.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mobileVerificationBox;

  @NonNull
  public final EditText mobileVerificationCode;

  @NonNull
  public final Button next;

  @NonNull
  public final LinearLayout resend;

  @NonNull
  public final ImageView resendButton;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView resendMessage;

  @NonNull
  public final LinearLayout waitingResendLayout;

  @NonNull
  public final TextView waitingResendMessage;

  /**
   * Private, so the only way to get an instance is through bind, after all of its null checks have
   * passed.
   */
  private FragmentMobileEditMobileNumberSecondBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mobileVerificationBox, @NonNull EditText mobileVerificationCode,
      @NonNull Button next, @NonNull LinearLayout resend, @NonNull ImageView resendButton,
      @NonNull LinearLayout resendLayout, @NonNull TextView resendMessage,
      @NonNull LinearLayout waitingResendLayout, @NonNull TextView waitingResendMessage) {
    this.rootView = rootView;
    this.mobileVerificationBox = mobileVerificationBox;
    this.mobileVerificationCode = mobileVerificationCode;
    this.next = next;
    this.resend = resend;
    this.resendButton = resendButton;
    this.resendLayout = resendLayout;
    this.resendMessage = resendMessage;
    this.waitingResendLayout = waitingResendLayout;
    this.waitingResendMessage = waitingResendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileEditMobileNumberSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileEditMobileNumberSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent only supplies layout
    // params and the returned View is the layout's own root, which bind needs; the add happens on
    // the next lines instead.
    View root = inflater.inflate(R.layout.fragment_mobile_edit_mobile_number_second, parent, false);
    if (attachToParent) {
      // With attachToParent true, the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileEditMobileNumberSecondBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the throw, with
    // id still holding the ID that was just tried.
    missingId: {
      id = R.id.mobile_verification_box;
      LinearLayout mobileVerificationBox = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationBox == null) {
        break missingId;
      }

      id = R.id.mobile_verification_code;
      EditText mobileVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationCode == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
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

      id = R.id.resend_message;
      TextView resendMessage = ViewBindings.findChildViewById(rootView, id);
      if (resendMessage == null) {
        break missingId;
      }

      id = R.id.waiting_resend_layout;
      LinearLayout waitingResendLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingResendLayout == null) {
        break missingId;
      }

      id = R.id.waiting_resend_message;
      TextView waitingResendMessage = ViewBindings.findChildViewById(rootView, id);
      if (waitingResendMessage == null) {
        break missingId;
      }

      return new FragmentMobileEditMobileNumberSecondBinding((LinearLayout) rootView,
          mobileVerificationBox, mobileVerificationCode, next, resend, resendButton, resendLayout,
          resendMessage, waitingResendLayout, waitingResendMessage);
    }
    // Example: if mobile_verification_box is found but mobile_verification_code is not, id holds
    // R.id.mobile_verification_code and the message ends with its full name in
    // package:id/mobile_verification_code form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
