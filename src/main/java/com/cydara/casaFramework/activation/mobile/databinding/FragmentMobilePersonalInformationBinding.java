/*
 * Binds the fragment_mobile_personal_information layout, a LinearLayout root with seventeen
 * required children, to typed public fields. inflate builds the tree and passes it to bind. bind
 * resolves every child in a fixed order and stops at the first one absent. In that case it throws
 * with that child's resource name; otherwise it builds the binding through the private
 * constructor. One child is the module's own BoundedLinearLayout, one is typed only as View, and
 * the rest are platform or androidx widgets.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobilePersonalInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so any other root class fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  /**
   * Typed as plain View, so bind accepts a view of any class under dummy_layout.
   */
  @NonNull
  public final View dummyLayout;

  /**
   * Declared as the module's BoundedLinearLayout, so the view under mobile_verification_box must
   * be that class or a subclass. Otherwise the cast on assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final BoundedLinearLayout mobileVerificationBox;

  @NonNull
  public final EditText mobileVerificationCode;

  @NonNull
  public final TextView mobileVerificationMessage;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView otherPersonalInformation;

  @NonNull
  public final TextView otherPersonalInformationMessage;

  @NonNull
  public final TextView planDetailsButton;

  @NonNull
  public final ImageView resendButton;

  @NonNull
  public final LinearLayout resendLayout;

  @NonNull
  public final TextView resendMessage;

  /**
   * A NestedScrollView is required here; a plain ScrollView under scroll_view would fail the cast
   * in bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout waitingResendLayout;

  @NonNull
  public final TextView waitingResendMessage;

  /**
   * Private, so every instance comes from bind, which supplies seventeen non-null views in the
   * same order as these parameters.
   */
  private FragmentMobilePersonalInformationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull View dummyLayout,
      @NonNull BoundedLinearLayout mobileVerificationBox, @NonNull EditText mobileVerificationCode,
      @NonNull TextView mobileVerificationMessage, @NonNull Button next,
      @NonNull TextView otherPersonalInformation,
      @NonNull TextView otherPersonalInformationMessage, @NonNull TextView planDetailsButton,
      @NonNull ImageView resendButton, @NonNull LinearLayout resendLayout,
      @NonNull TextView resendMessage, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout waitingResendLayout, @NonNull TextView waitingResendMessage) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.dummyLayout = dummyLayout;
    this.mobileVerificationBox = mobileVerificationBox;
    this.mobileVerificationCode = mobileVerificationCode;
    this.mobileVerificationMessage = mobileVerificationMessage;
    this.next = next;
    this.otherPersonalInformation = otherPersonalInformation;
    this.otherPersonalInformationMessage = otherPersonalInformationMessage;
    this.planDetailsButton = planDetailsButton;
    this.resendButton = resendButton;
    this.resendLayout = resendLayout;
    this.resendMessage = resendMessage;
    this.scrollView = scrollView;
    this.waitingResendLayout = waitingResendLayout;
    this.waitingResendMessage = waitingResendMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobilePersonalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobilePersonalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the layout root instead of parent. The
    // explicit addView below does the attaching, and it needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mobile_personal_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobilePersonalInformationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Lookups follow the order of the assignments below, from campaign_bg through
    // waiting_resend_message. If campaign_name and resend_message are both absent, only
    // campaign_name is reported, since the block exits at the first null.
    missingId: {
      // Setting id before each lookup leaves the failing id in it at a break. Moving an assignment
      // after its lookup would make the error name the previous view.
      id = R.id.campaign_bg;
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

      id = R.id.dummy_layout;
      // Since the target type is View, no class check applies here; only absence of dummy_layout
      // breaks out.
      View dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.mobile_verification_box;
      // The generic result is cast to BoundedLinearLayout on assignment. A view of another class
      // with this id therefore throws ClassCastException rather than taking the missing-view path.
      BoundedLinearLayout mobileVerificationBox = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationBox == null) {
        break missingId;
      }

      id = R.id.mobile_verification_code;
      // Cast to EditText on assignment, with the same ClassCastException outcome for a mismatched
      // class.
      EditText mobileVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationCode == null) {
        break missingId;
      }

      id = R.id.mobile_verification_message;
      TextView mobileVerificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (mobileVerificationMessage == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.other_personal_information;
      TextView otherPersonalInformation = ViewBindings.findChildViewById(rootView, id);
      if (otherPersonalInformation == null) {
        break missingId;
      }

      id = R.id.other_personal_information_message;
      TextView otherPersonalInformationMessage = ViewBindings.findChildViewById(rootView, id);
      if (otherPersonalInformationMessage == null) {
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

      id = R.id.scroll_view;
      // Cast to NestedScrollView on assignment; a different scroll container under this id throws
      // ClassCastException.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      // Arguments must match the constructor's parameter order. Many share a type, such as eight
      // TextViews and three LinearLayouts, so a swap would still compile and silently bind fields
      // to the wrong views.
      return new FragmentMobilePersonalInformationBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, dummyLayout, mobileVerificationBox, mobileVerificationCode,
          mobileVerificationMessage, next, otherPersonalInformation,
          otherPersonalInformationMessage, planDetailsButton, resendButton, resendLayout,
          resendMessage, scrollView, waitingResendLayout, waitingResendMessage);
    }
    // Resolves the numeric id to its package:type/entry name for the message. An id these
    // Resources don't know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
