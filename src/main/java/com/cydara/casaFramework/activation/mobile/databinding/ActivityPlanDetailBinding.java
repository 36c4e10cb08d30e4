/*
 * Binds the activity_plan_detail layout, a LinearLayout root with a nav bar include and three
 * TextViews under plan_details, service_plan and tnc. Inflating routes through bind, which checks
 * the four children in that order. It wraps the nav bar in a MobileNavTopBinding and keeps the
 * TextViews as plain views. The first missing child stops the search and is named in a
 * NullPointerException, so a returned holder has every field set.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityPlanDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  /**
   * The three TextViews are only stored; no text is assigned to them in this class.
   */
  @NonNull
  public final TextView planDetails;

  @NonNull
  public final TextView servicePlan;

  @NonNull
  public final TextView tnc;

  private ActivityPlanDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop, @NonNull TextView planDetails,
      @NonNull TextView servicePlan, @NonNull TextView tnc) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.planDetails = planDetails;
    this.servicePlan = servicePlan;
    this.tnc = tnc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block with id set to that lookup. If plan_details and
    // service_plan exist but tnc does not, id holds tnc and the thrown message names it.
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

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

      id = R.id.tnc;
      TextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      return new ActivityPlanDetailBinding((LinearLayout) rootView, binding_layoutNavTop,
          planDetails, servicePlan, tnc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so a layout lacking any of the four ids
    // fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
