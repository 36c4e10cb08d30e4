/*
 * Wraps the root LinearLayout of the fragment_mobile_cpr_available_campaign layout together with a
 * RecyclerView and a TextView found below it. The inflate overloads build the view tree and pass
 * its root to bind. bind requires both IDs to be present and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

@SuppressWarnings("ALL")
public final class FragmentMobileCprAvailableCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView availableCampaignRecyclerView;

  /**
   * Typed as TextView; bind checks only that it exists and leaves its visibility as the layout
   * defines it.
   */
  @NonNull
  public final TextView noCampaignAvailableLayout;

  private FragmentMobileCprAvailableCampaignBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView availableCampaignRecyclerView,
      @NonNull TextView noCampaignAvailableLayout) {
    this.rootView = rootView;
    // bind attaches no adapter or layout manager, so the RecyclerView is stored exactly as
    // inflated.
    this.availableCampaignRecyclerView = availableCampaignRecyclerView;
    this.noCampaignAvailableLayout = noCampaignAvailableLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileCprAvailableCampaignBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileCprAvailableCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_cpr_available_campaign, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileCprAvailableCampaignBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // The RecyclerView is checked first, so if both views are absent the message names
    // available_campaign_recycler_view.
    missingId: {
      id = R.id.available_campaign_recycler_view;
      RecyclerView availableCampaignRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (availableCampaignRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_campaign_available_layout;
      TextView noCampaignAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCampaignAvailableLayout == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a LinearLayout; any other type
      // throws ClassCastException.
      return new FragmentMobileCprAvailableCampaignBinding((LinearLayout) rootView,
          availableCampaignRecyclerView, noCampaignAvailableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
