/*
 * Binds the fragment_mobile_confirm_subscription layout, keeping the root LinearLayout and twelve
 * descendant views as final fields: nine TextViews plus one LinearLayout, one ImageView and one
 * Button. inflate builds the view tree and passes its root to bind. bind resolves each ID in fixed
 * order and constructs the object only if all twelve are present; otherwise it throws a
 * NullPointerException naming the first missing ID. The object holds only these references and
 * sets no text or state on the views.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

@SuppressWarnings("ALL")
public final class FragmentMobileConfirmSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found below the root and separate from rootView, which the lookup does not
   * examine.
   */
  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  @NonNull
  public final TextView confirmEmailMessage;

  @NonNull
  public final TextView confirmSubscriptionTitle;

  @NonNull
  public final Button doneButton;

  /**
   * Typed as TextView, so the view under plan_details_button may be a TextView or any subclass of
   * it, such as Button.
   */
  @NonNull
  public final TextView planDetailsButton;

  @NonNull
  public final TextView yourAccountInfo;

  @NonNull
  public final TextView yourCustomerId;

  @NonNull
  public final TextView yourCustomerIdTitle;

  @NonNull
  public final TextView yourPin;

  @NonNull
  public final TextView yourPinTitle;

  /**
   * Takes the twelve views in the same order bind looks them up; many adjacent parameters are
   * TextViews, so a reordered call would still compile.
   */
  private FragmentMobileConfirmSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull TextView confirmEmailMessage,
      @NonNull TextView confirmSubscriptionTitle, @NonNull Button doneButton,
      @NonNull TextView planDetailsButton, @NonNull TextView yourAccountInfo,
      @NonNull TextView yourCustomerId, @NonNull TextView yourCustomerIdTitle,
      @NonNull TextView yourPin, @NonNull TextView yourPinTitle) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.confirmEmailMessage = confirmEmailMessage;
    this.confirmSubscriptionTitle = confirmSubscriptionTitle;
    this.doneButton = doneButton;
    this.planDetailsButton = planDetailsButton;
    this.yourAccountInfo = yourAccountInfo;
    this.yourCustomerId = yourCustomerId;
    this.yourCustomerIdTitle = yourCustomerIdTitle;
    this.yourPin = yourPin;
    this.yourPinTitle = yourPinTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileConfirmSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileConfirmSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters but never lets the inflater attach, so the
    // returned View is the layout's own root and can be passed to bind.
    View root = inflater.inflate(R.layout.fragment_mobile_confirm_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileConfirmSubscriptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    missingId: {
      // First of twelve lookups; any one that returns null jumps past the return to the error
      // path, so later IDs are not checked once one fails.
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

      id = R.id.confirm_email_message;
      TextView confirmEmailMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailMessage == null) {
        break missingId;
      }

      id = R.id.confirm_subscription_title;
      TextView confirmSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.plan_details_button;
      TextView planDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (planDetailsButton == null) {
        break missingId;
      }

      id = R.id.your_account_info;
      TextView yourAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (yourAccountInfo == null) {
        break missingId;
      }

      id = R.id.your_customer_id;
      TextView yourCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (yourCustomerId == null) {
        break missingId;
      }

      id = R.id.your_customer_id_title;
      TextView yourCustomerIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (yourCustomerIdTitle == null) {
        break missingId;
      }

      id = R.id.your_pin;
      TextView yourPin = ViewBindings.findChildViewById(rootView, id);
      if (yourPin == null) {
        break missingId;
      }

      id = R.id.your_pin_title;
      TextView yourPinTitle = ViewBindings.findChildViewById(rootView, id);
      if (yourPinTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new FragmentMobileConfirmSubscriptionBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, confirmEmailMessage, confirmSubscriptionTitle, doneButton,
          planDetailsButton, yourAccountInfo, yourCustomerId, yourCustomerIdTitle, yourPin,
          yourPinTitle);
    }
    // Converts the int ID left in id into a readable resource name, for example one ending in
    // id/your_pin when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
