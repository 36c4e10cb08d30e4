/*
 * Ties the fragment_mobile_verification layout to typed references for its LinearLayout root and
 * twelve required child views. Both inflate overloads end in bind. Callers that already hold a
 * root view can call bind directly. bind resolves every child by resource ID before it calls the
 * private constructor, so an instance exists only when all thirteen references are present.
 * Otherwise bind throws, naming the first absent ID.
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

public final class FragmentMobileVerificationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to LinearLayout
   * only after every child lookup has succeeded, so a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  @NonNull
  public final LinearLayout mobileVerificationBox;

  @NonNull
  public final EditText mobileVerificationCode;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView planDetailsButton;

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

  private FragmentMobileVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull LinearLayout mobileVerificationBox,
      @NonNull EditText mobileVerificationCode, @NonNull Button next,
      @NonNull TextView planDetailsButton, @NonNull ImageView resendButton,
      @NonNull LinearLayout resendLayout, @NonNull TextView resendMessage,
      @NonNull LinearLayout waitingResendLayout, @NonNull TextView waitingResendMessage) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.mobileVerificationBox = mobileVerificationBox;
    this.mobileVerificationCode = mobileVerificationCode;
    this.next = next;
    this.planDetailsButton = planDetailsButton;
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
  public static FragmentMobileVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no parent to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. It uses parent only to build the root's layout
    // params. Attaching, when asked, is done by the addView call below, so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_mobile_verification, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileVerificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // For example, if campaign_bg and campaign_icon resolve but campaign_name does not, the third
    // break leaves id equal to R.id.campaign_name, and that is the name put in the exception.
    // Views listed after it are never looked up.
    missingId: {
      id = R.id.campaign_bg;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // ID. The returned type is taken from the variable it is assigned to, so a view of another
      // class under this ID fails with a ClassCastException, not the missing-view error.
      LinearLayout campaignBg = ViewBindings.findChildViewById(rootView, id);
      if (campaignBg == null) {
        break missingId;
      }

      id = R.id.campaign_icon;
      ImageView campaignIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignIcon == null) {
        break missingId;
      }

      id = R.id.campaign_name;
      TextView campaignName = ViewBindings.findChildViewById(rootView, id);
      if (campaignName == null) {
        break missingId;
      }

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

      id = R.id.plan_details_button;
      TextView planDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (planDetailsButton == null) {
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

      // Reached only when all twelve lookups have succeeded. The root cast happens here, after the
      // children, so a missing child is reported before a wrong root type.
      return new FragmentMobileVerificationBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, mobileVerificationBox, mobileVerificationCode, next,
          planDetailsButton, resendButton, resendLayout, resendMessage, waitingResendLayout,
          waitingResendMessage);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. An ID
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, so it never returns null and callers need no null
    // check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
