/*
 * Wraps one inflated fragment_mobile_binding_master view tree, keeping its root LinearLayout and
 * nineteen named descendant views as final fields so callers reach them without repeated lookups.
 * Either inflate overload builds the tree and passes its root to bind. bind looks up every
 * required view in a fixed order and calls the private constructor only when all of them are
 * found. If any lookup fails, bind throws a NullPointerException naming the first missing ID, so
 * no instance ever holds a null view. After construction the object holds only these references
 * and changes nothing on the views.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

/**
 * Final, and built only through bind because the constructor is private; every public field is
 * final, so the references cannot be swapped, though the views they point at stay mutable.
 */
@SuppressWarnings("ALL")
public final class FragmentMobileBindingMasterBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the ViewBinding interface requires; it is the same object passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView bindMasterTitle;

  @NonNull
  public final Button changeDeviceConfirm;

  @NonNull
  public final BoundedLinearLayout consentLayout;

  @NonNull
  public final Button consentNext;

  @NonNull
  public final TextView customerId;

  @NonNull
  public final BoundedLinearLayout failLayout;

  @NonNull
  public final TextView failMessage;

  @NonNull
  public final TextView failTitle;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextView planDetails;

  @NonNull
  public final TextView servicePlan;

  @NonNull
  public final Button startMyTVSuper;

  @NonNull
  public final BoundedLinearLayout successLayout;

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

  /**
   * Stores the arguments without checking them; the non-null guarantee comes from bind, its only
   * caller.
   */
  private FragmentMobileBindingMasterBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull TextView bindMasterTitle, @NonNull Button changeDeviceConfirm,
      @NonNull BoundedLinearLayout consentLayout, @NonNull Button consentNext,
      @NonNull TextView customerId, @NonNull BoundedLinearLayout failLayout,
      @NonNull TextView failMessage, @NonNull TextView failTitle,
      @NonNull RelativeLayout loadingLayout, @NonNull TextView planDetails,
      @NonNull TextView servicePlan, @NonNull Button startMyTVSuper,
      @NonNull BoundedLinearLayout successLayout, @NonNull NestedScrollView telemarketingBack,
      @NonNull CheckBox telemarketingCheckbox, @NonNull TextView telemarketingText1,
      @NonNull TextView telemarketingText4, @NonNull TextView telemarketingTitle) {
    this.rootView = rootView;
    this.back = back;
    this.bindMasterTitle = bindMasterTitle;
    this.changeDeviceConfirm = changeDeviceConfirm;
    this.consentLayout = consentLayout;
    this.consentNext = consentNext;
    this.customerId = customerId;
    this.failLayout = failLayout;
    this.failMessage = failMessage;
    this.failTitle = failTitle;
    this.loadingLayout = loadingLayout;
    this.planDetails = planDetails;
    this.servicePlan = servicePlan;
    this.startMyTVSuper = startMyTVSuper;
    this.successLayout = successLayout;
    this.telemarketingBack = telemarketingBack;
    this.telemarketingCheckbox = telemarketingCheckbox;
    this.telemarketingText1 = telemarketingText1;
    this.telemarketingText4 = telemarketingText4;
    this.telemarketingTitle = telemarketingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters on the XML root are not
   * resolved against any parent; use the three-argument overload when the parent is known.
   */
  @NonNull
  public static FragmentMobileBindingMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileBindingMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout parameters are resolved against it, but passes false for
    // attaching so the inflater returns the layout's own root View rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_mobile_binding_master, parent, false);
    // Attaches manually when asked; parent must then be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the order listed, so when several are absent the exception names the
   * first; if both back and customer_id are missing, back is reported. The root must itself be a
   * LinearLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentMobileBindingMasterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the error path below; only the return inside
    // it produces an instance.
    missingId: {
      id = R.id.back;
      // Searches the views below rootView, not rootView itself; the result is cast to the declared
      // type without a check, so a view of another class under this ID throws ClassCastException
      // here instead of being reported as missing.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bind_master_title;
      TextView bindMasterTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindMasterTitle == null) {
        break missingId;
      }

      id = R.id.change_device_confirm;
      Button changeDeviceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changeDeviceConfirm == null) {
        break missingId;
      }

      id = R.id.consent_layout;
      BoundedLinearLayout consentLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentLayout == null) {
        break missingId;
      }

      id = R.id.consent_next;
      Button consentNext = ViewBindings.findChildViewById(rootView, id);
      if (consentNext == null) {
        break missingId;
      }

      id = R.id.customer_id;
      TextView customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.fail_layout;
      BoundedLinearLayout failLayout = ViewBindings.findChildViewById(rootView, id);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.fail_message;
      TextView failMessage = ViewBindings.findChildViewById(rootView, id);
      if (failMessage == null) {
        break missingId;
      }

      id = R.id.fail_title;
      TextView failTitle = ViewBindings.findChildViewById(rootView, id);
      if (failTitle == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.plan_details;
      TextView planDetails = ViewBindings.findChildViewById(rootView, id);
      if (planDetails == null) {
        break missingId;
      }

      id = R.id.service_plan;
      TextView servicePlan = ViewBindings.findChildViewById(rootView, id);
      if (servicePlan == null) {
        break missingId;
      }

      id = R.id.start_myTVSuper;
      Button startMyTVSuper = ViewBindings.findChildViewById(rootView, id);
      if (startMyTVSuper == null) {
        break missingId;
      }

      id = R.id.success_layout;
      BoundedLinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.telemarketing_back;
      // The only NestedScrollView looked up here; a view of a different class under
      // telemarketing_back fails the cast on this line.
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

      // Reached only when all nineteen lookups succeeded; argument order must match the
      // constructor's parameters, since many neighbours share a type and a swap would still
      // compile.
      return new FragmentMobileBindingMasterBinding((LinearLayout) rootView, back, bindMasterTitle,
          changeDeviceConfirm, consentLayout, consentNext, customerId, failLayout, failMessage,
          failTitle, loadingLayout, planDetails, servicePlan, startMyTVSuper, successLayout,
          telemarketingBack, telemarketingCheckbox, telemarketingText1, telemarketingText4,
          telemarketingTitle);
    }
    // Turns the int ID of the failed lookup into its full resource name in package:type/entry
    // form, for example one ending in id/back when back was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
