/*
 * Binds the plan-detail top section layout, a LinearLayout root holding a campaign ImageView and
 * two TextViews. inflate builds the tree from R.layout.view_plan_detail_top_section and delegates
 * to bind, which resolves the three children by ID. The returned binding's campaignBg and root are
 * the same LinearLayout instance. An absent child ID ends in a NullPointerException naming it.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ViewPlanDetailTopSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind sets it to the root, so anything applied through this field also
   * applies to what getRoot returns.
   */
  @NonNull
  public final LinearLayout campaignBg;

  @NonNull
  public final ImageView campaignIcon;

  @NonNull
  public final TextView campaignName;

  @NonNull
  public final TextView planDetailButton;

  private ViewPlanDetailTopSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campaignBg, @NonNull ImageView campaignIcon,
      @NonNull TextView campaignName, @NonNull TextView planDetailButton) {
    this.rootView = rootView;
    this.campaignBg = campaignBg;
    this.campaignIcon = campaignIcon;
    this.campaignName = campaignName;
    this.planDetailButton = planDetailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlanDetailTopSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlanDetailTopSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_plan_detail_top_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlanDetailTopSectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The root layout itself serves as the campaign background.
      LinearLayout campaignBg = (LinearLayout) rootView;

      // The root cast above runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when all children exist. The child lookups could not find the root
      // anyway, because they search only below it.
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

      id = R.id.plan_detail_button;
      TextView planDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (planDetailButton == null) {
        break missingId;
      }

      return new ViewPlanDetailTopSectionBinding((LinearLayout) rootView, campaignBg, campaignIcon,
          campaignName, planDetailButton);
    }
    // Only campaign_icon, campaign_name or plan_detail_button can be reported here, since
    // campaignBg never goes through a lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
