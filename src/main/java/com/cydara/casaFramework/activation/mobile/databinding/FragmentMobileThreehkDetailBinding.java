/*
 * Wraps the fragment_mobile_threehk_detail layout, whose root must be a LinearLayout, and exposes
 * nine children as final fields: the campaign background, icon and name, a plain view, the next
 * button, the plan details and service plan texts, a ScrollView and the tnc text. Callers get an
 * instance from an inflate overload, which inflates and then calls bind, or by handing bind an
 * existing root. Bind resolves the children one by one in a fixed order, and the first that is
 * absent stops it with a NullPointerException naming that resource. Any instance returned
 * therefore holds non-null references to all nine views.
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

public final class FragmentMobileThreehkDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  @NonNull
  public final View dummyLayout;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView planDetails;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView servicePlan;

  @NonNull
  public final TextView tnc;

  private FragmentMobileThreehkDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull View dummyLayout, @NonNull Button next,
      @NonNull TextView planDetails, @NonNull ScrollView scrollView, @NonNull TextView servicePlan,
      @NonNull TextView tnc) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.dummyLayout = dummyLayout;
    this.next = next;
    this.planDetails = planDetails;
    this.scrollView = scrollView;
    this.servicePlan = servicePlan;
    this.tnc = tnc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileThreehkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing supplies layout params and nothing is attached; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileThreehkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing, so the view handed to bind is the layout root. When
    // attachToParent is true the root is added by hand, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_mobile_threehk_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileThreehkDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Each step stores its id before the lookup so that a break leaves id pointing at the view
    // that was not found.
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
      // Typed as plain View, so any kind of view with this id is accepted and only its absence
      // fails.
      View dummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyLayout == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.plan_details;
      TextView planDetails = ViewBindings.findChildViewById(rootView, id);
      if (planDetails == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // A child with this id that is not a ScrollView fails with ClassCastException here, not with
      // the missing-id message.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.service_plan;
      TextView servicePlan = ViewBindings.findChildViewById(rootView, id);
      if (servicePlan == null) {
        break missingId;
      }

      id = R.id.tnc;
      TextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root throws ClassCastException even
      // though every child was found.
      return new FragmentMobileThreehkDetailBinding((LinearLayout) rootView, campaignBg,
          campaignIcon, campaignName, dummyLayout, next, planDetails, scrollView, servicePlan, tnc);
    }
    // Id names the first absent child in lookup order. If campaign_icon and tnc are both missing,
    // only campaign_icon is reported, because the search stops at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
