/*
 * Wraps the fragment_mobile_top_up_thank_you layout, whose root must be a LinearLayout, and
 * exposes nine children as final fields: a BoundedLinearLayout, a NestedScrollView, a checkbox
 * with three text views, and a confirm button with its title and message texts. Both inflate
 * overloads inflate the layout and hand the root to bind. Bind resolves the children in a fixed
 * order and stops at the first one missing, throwing a NullPointerException that carries that id's
 * resource name. Because bind either returns a fully populated object or throws, callers never see
 * a null field.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobileTopUpThankYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BoundedLinearLayout consentLayout;

  @NonNull
  public final NestedScrollView telemarketingBack;

  @NonNull
  public final CheckBox telemarketingCheckbox;

  @NonNull
  public final TextView telemarketingText1;

  @NonNull
  public final TextView telemarketingText4;

  @NonNull
  public final TextView telemarketingTitle;

  @NonNull
  public final Button thankYouConfirm;

  @NonNull
  public final TextView thankYouMessage;

  @NonNull
  public final TextView thankYouTitle;

  private FragmentMobileTopUpThankYouBinding(@NonNull LinearLayout rootView,
      @NonNull BoundedLinearLayout consentLayout, @NonNull NestedScrollView telemarketingBack,
      @NonNull CheckBox telemarketingCheckbox, @NonNull TextView telemarketingText1,
      @NonNull TextView telemarketingText4, @NonNull TextView telemarketingTitle,
      @NonNull Button thankYouConfirm, @NonNull TextView thankYouMessage,
      @NonNull TextView thankYouTitle) {
    this.rootView = rootView;
    this.consentLayout = consentLayout;
    this.telemarketingBack = telemarketingBack;
    this.telemarketingCheckbox = telemarketingCheckbox;
    this.telemarketingText1 = telemarketingText1;
    this.telemarketingText4 = telemarketingText4;
    this.telemarketingTitle = telemarketingTitle;
    this.thankYouConfirm = thankYouConfirm;
    this.thankYouMessage = thankYouMessage;
    this.thankYouTitle = thankYouTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTopUpThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and must be added
    // to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTopUpThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself. The optional attach step
    // below throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_mobile_top_up_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTopUpThankYouBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Id is updated before every lookup, so when a break leaves the block it identifies the view
    // that could not be found.
    missingId: {
      id = R.id.consent_layout;
      // The declared types BoundedLinearLayout and NestedScrollView must match the layout. A view
      // with the right id but another class fails at the assignment with ClassCastException, not
      // through the missing-id path.
      BoundedLinearLayout consentLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentLayout == null) {
        break missingId;
      }

      id = R.id.telemarketing_back;
      NestedScrollView telemarketingBack = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingBack == null) {
        break missingId;
      }

      id = R.id.telemarketing_checkbox;
      CheckBox telemarketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingCheckbox == null) {
        break missingId;
      }

      // Only telemarketing_text_1 and telemarketing_text_4 are looked up, so they are the only
      // ones of these text views bound here.
      id = R.id.telemarketing_text_1;
      TextView telemarketingText1 = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingText1 == null) {
        break missingId;
      }

      id = R.id.telemarketing_text_4;
      TextView telemarketingText4 = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingText4 == null) {
        break missingId;
      }

      id = R.id.telemarketing_title;
      TextView telemarketingTitle = ViewBindings.findChildViewById(rootView, id);
      if (telemarketingTitle == null) {
        break missingId;
      }

      id = R.id.thank_you_confirm;
      Button thankYouConfirm = ViewBindings.findChildViewById(rootView, id);
      if (thankYouConfirm == null) {
        break missingId;
      }

      id = R.id.thank_you_message;
      TextView thankYouMessage = ViewBindings.findChildViewById(rootView, id);
      if (thankYouMessage == null) {
        break missingId;
      }

      id = R.id.thank_you_title;
      TextView thankYouTitle = ViewBindings.findChildViewById(rootView, id);
      if (thankYouTitle == null) {
        break missingId;
      }

      // All nine lookups succeeded; the final cast requires a LinearLayout root and otherwise
      // throws ClassCastException.
      return new FragmentMobileTopUpThankYouBinding((LinearLayout) rootView, consentLayout,
          telemarketingBack, telemarketingCheckbox, telemarketingText1, telemarketingText4,
          telemarketingTitle, thankYouConfirm, thankYouMessage, thankYouTitle);
    }
    // Only a break reaches this point. If telemarketing_checkbox is missing, the lookups for the
    // six later children never run and the message names telemarketing_checkbox, even if other
    // views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
