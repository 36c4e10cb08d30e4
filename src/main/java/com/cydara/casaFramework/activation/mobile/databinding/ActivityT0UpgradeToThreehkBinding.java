/*
 * Gives typed access to the two required children of the activity_t0_upgrade_to_threehk layout,
 * which sit under a LinearLayout root: a nested nav top bar binding and a FrameLayout used as a
 * fragment container. Both inflate overloads end in bind, which finds each child by id and builds
 * the instance only when every lookup succeeds. If a lookup fails, bind throws instead, with the
 * missing view's resource name.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityT0UpgradeToThreehkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityT0UpgradeToThreehkBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityT0UpgradeToThreehkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityT0UpgradeToThreehkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, and false makes
    // inflate return the layout's own root rather than parent. The view is then attached by hand,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_t0_upgrade_to_threehk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityT0UpgradeToThreehkBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names the last id looked up.
    int id;
    missingId: {
      View layoutNavTop;
      id = R.id.layout_nav_top;
      layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // The found view is wrapped by MobileNavTopBinding.bind, and the layoutNavTop field holds
      // that binding, not the raw view.
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityT0UpgradeToThreehkBinding((LinearLayout) rootView, binding_layoutNavTop,
          mobileFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
