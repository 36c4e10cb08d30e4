/*
 * Holds the root LinearLayout of the fragment_mobile_confirm_user_info layout and seven views
 * below it as final fields. The inflate overloads build the tree and call bind, which looks each
 * ID up in order and constructs the object only when all seven exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

@SuppressWarnings("ALL")
public final class FragmentMobileConfirmUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  /**
   * Typed as plain View, so a view of any class under dummy_layout1 binds; only its presence is
   * checked.
   */
  @NonNull
  public final View dummyLayout1;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView planDetailsButton;

  /**
   * Must be a NestedScrollView or a subclass; a view of another class under scroll_view fails with
   * ClassCastException in bind rather than the missing-view error.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private FragmentMobileConfirmUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull View dummyLayout1, @NonNull Button next,
      @NonNull TextView planDetailsButton, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.dummyLayout1 = dummyLayout1;
    this.next = next;
    this.planDetailsButton = planDetailsButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach, so layout parameters on the
   * XML root are not resolved against any parent.
   */
  @NonNull
  public static FragmentMobileConfirmUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileConfirmUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_confirm_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileConfirmUserInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Lookup order is campaign_bg, campaign_icon, campaign_name, dummy_layout1, next,
    // plan_details_button, scroll_view; when several are missing, the earliest in this list is
    // reported.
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

      id = R.id.dummy_layout1;
      View dummyLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout1 == null) {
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

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, even though
      // every child was found.
      return new FragmentMobileConfirmUserInfoBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, dummyLayout1, next, planDetailsButton, scrollView);
    }
    // Resolves the failing ID to its full resource name for the message, for example one ending in
    // id/next if the Button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
