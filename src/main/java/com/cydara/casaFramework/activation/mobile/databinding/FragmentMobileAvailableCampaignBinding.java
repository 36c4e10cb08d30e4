/*
 * Binds the available-campaign layout: a list view, an edit text with id hkid and a
 * BoundedLinearLayout with id hkid_layout, under a LinearLayout root. inflate builds the tree and
 * passes it to bind. bind finds the three ids in order and throws, naming the first one missing,
 * so a returned binding has all three fields set.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.BoundedLinearLayout;

public final class FragmentMobileAvailableCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView availableCampaignListView;

  @NonNull
  public final EditText hkid;

  /**
   * Typed as the project's BoundedLinearLayout, so the view with this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final BoundedLinearLayout hkidLayout;

  private FragmentMobileAvailableCampaignBinding(@NonNull LinearLayout rootView,
      @NonNull ListView availableCampaignListView, @NonNull EditText hkid,
      @NonNull BoundedLinearLayout hkidLayout) {
    this.rootView = rootView;
    this.availableCampaignListView = availableCampaignListView;
    this.hkid = hkid;
    this.hkidLayout = hkidLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileAvailableCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileAvailableCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the optional attach below keeps the layout root as the value handed to
    // bind.
    View root = inflater.inflate(R.layout.fragment_mobile_available_campaign, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileAvailableCampaignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.available_campaign_list_view;
      ListView availableCampaignListView = ViewBindings.findChildViewById(rootView, id);
      if (availableCampaignListView == null) {
        break missingId;
      }

      id = R.id.hkid;
      EditText hkid = ViewBindings.findChildViewById(rootView, id);
      if (hkid == null) {
        break missingId;
      }

      id = R.id.hkid_layout;
      // The result is cast to BoundedLinearLayout on assignment, so a view of another class with
      // this id throws ClassCastException rather than producing null.
      BoundedLinearLayout hkidLayout = ViewBindings.findChildViewById(rootView, id);
      if (hkidLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the root must also be a LinearLayout for
      // the cast.
      return new FragmentMobileAvailableCampaignBinding((LinearLayout) rootView,
          availableCampaignListView, hkid, hkidLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
