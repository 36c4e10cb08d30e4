/*
 * Wraps the purchase list layout's view tree in typed references. inflate builds the tree from
 * R.layout.fragment_purchase_list and hands its root to bind. bind finds each required child,
 * wraps the nav-top include in its own NavTopBinding, and returns an instance whose getRoot is the
 * RelativeLayout root. A missing child makes bind throw, so it never returns a half-filled
 * binding.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentPurchaseListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutHKID;

  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final ImageView mpmFabCampaignFooter;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPurchaseListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutHKID, @NonNull NavTopBinding layoutNavTop,
      @NonNull ImageView mpmFabCampaignFooter, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutHKID = layoutHKID;
    this.layoutNavTop = layoutNavTop;
    this.mpmFabCampaignFooter = mpmFabCampaignFooter;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout's root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attaching is done by hand below so that bind always
    // receives the layout root rather than the parent. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_purchase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      id = R.id.layoutHKID;
      LinearLayout layoutHKID = ViewBindings.findChildViewById(rootView, id);
      if (layoutHKID == null) {
        break missingId;
      }

      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // The include's root view is handed to NavTopBinding.bind so its children are reachable as
      // typed fields too; the raw view is not kept.
      NavTopBinding binding_layoutNavTop = NavTopBinding.bind(layoutNavTop);

      id = R.id.mpm_fab_campaign_footer;
      ImageView mpmFabCampaignFooter = ViewBindings.findChildViewById(rootView, id);
      if (mpmFabCampaignFooter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a RelativeLayout.
      return new FragmentPurchaseListBinding((RelativeLayout) rootView, layoutHKID,
          binding_layoutNavTop, mpmFabCampaignFooter, recyclerView);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
