/*
 * Binds the basic-customer-info layout under a LinearLayout root. It exposes the campaign
 * background, icon and name, a view named dummyLayout, a next button, a plan-details text view, a
 * reminder text and a scroll view. Both inflate overloads end in bind, and bind is the only route
 * to the private constructor. bind checks the eight ids in field order and throws on the first one
 * missing, so a returned binding never holds a null field.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileBasicCustomerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  /**
   * Declared as a plain View, so any view class with id dummy_layout satisfies the lookup.
   */
  @NonNull
  public final View dummyLayout;

  @NonNull
  public final Button next;

  /**
   * Typed as TextView, so callers get TextView methods on it without a cast.
   */
  @NonNull
  public final TextView planDetailsButton;

  @NonNull
  public final TextView reminderText;

  /**
   * An android.widget.ScrollView, unlike the NestedScrollView used by the linkup bindings in this
   * package.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentMobileBasicCustomerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull View dummyLayout, @NonNull Button next,
      @NonNull TextView planDetailsButton, @NonNull TextView reminderText,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.dummyLayout = dummyLayout;
    this.next = next;
    this.planDetailsButton = planDetailsButton;
    this.reminderText = reminderText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileBasicCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container params and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileBasicCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachment is handled separately below.
    View root = inflater.inflate(R.layout.fragment_mobile_basic_customer_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileBasicCustomerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. For example, if reminder_text and scroll_view are both missing,
    // the break after reminder_text leaves id at R.id.reminder_text, and that is the name in the
    // message.
    missingId: {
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
      View dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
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

      id = R.id.reminder_text;
      TextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires a LinearLayout root and
      // throws ClassCastException otherwise.
      return new FragmentMobileBasicCustomerInfoBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, dummyLayout, next, planDetailsButton, reminderText,
          scrollView);
    }
    // Converts the id into its full resource name, so the error states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
