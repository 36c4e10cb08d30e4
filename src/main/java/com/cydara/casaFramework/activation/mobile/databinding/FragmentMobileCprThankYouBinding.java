/*
 * Binds the views of the fragment_mobile_cpr_thank_you layout to typed final fields, so callers
 * need no findViewById lookups or casts. Callers either give inflate a LayoutInflater, which
 * inflates the layout and delegates to bind, or pass an already inflated root straight to bind.
 * bind looks up nine required children by id in a fixed order. It builds the binding only when
 * every child is found, and otherwise throws a NullPointerException naming the first absent id.
 * The root must be a LinearLayout, since bind casts it to that type.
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

public final class FragmentMobileCprThankYouBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; its LinearLayout type
   * matches the cast in bind.
   */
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

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentMobileCprThankYouBinding(@NonNull LinearLayout rootView,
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
  public static FragmentMobileCprThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not apply the root's own layout attributes, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileCprThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build the root's layout
    // params from parent without adding the view, leaving attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_mobile_cpr_thank_you, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileCprThankYouBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before searching, so after a break id holds the view that was not
    // found. For example, with consent_layout present but telemarketing_back absent, id ends at
    // R.id.telemarketing_back and the remaining seven ids are never searched.
    missingId: {
      id = R.id.consent_layout;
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

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentMobileCprThankYouBinding((LinearLayout) rootView, consentLayout,
          telemarketingBack, telemarketingCheckbox, telemarketingText1, telemarketingText4,
          telemarketingTitle, thankYouConfirm, thankYouMessage, thankYouTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the layout entry, for example one ending in id/thank_you_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
