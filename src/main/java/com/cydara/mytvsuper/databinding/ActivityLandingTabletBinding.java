/*
 * Holds typed references to the views of layout activity_landing_tablet. inflate expands that
 * resource and hands the root to bind. bind finds four required children by ID in a fixed order,
 * wraps the splash child in a PartLandingFragment1Binding and calls the private constructor. Its
 * fields and types match ActivityLandingBinding, so both can be used the same way. A missing child
 * makes bind throw a NullPointerException that names the resource ID.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixletor.tvbmytv.widget.PagerCircleIndicator;
import com.cydara.mytvsuper.R;

public final class ActivityLandingTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerHome;

  @NonNull
  public final PartLandingFragment1Binding layoutSplash;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PagerCircleIndicator pagerIndicator;

  private ActivityLandingTabletBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerHome, @NonNull PartLandingFragment1Binding layoutSplash,
      @NonNull ViewPager pager, @NonNull PagerCircleIndicator pagerIndicator) {
    this.rootView = rootView;
    this.fragmentContainerHome = fragmentContainerHome;
    this.layoutSplash = layoutSplash;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached and attachment is done by addView, so bind receives the
    // inflated root itself; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_landing_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingTabletBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out reports exactly the view that was
    // absent.
    missingId: {
      id = R.id.fragment_container_home;
      FrameLayout fragmentContainerHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerHome == null) {
        break missingId;
      }

      id = R.id.layout_splash;
      View layoutSplash = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplash == null) {
        break missingId;
      }
      // Builds the included layout's own binding from its root before continuing.
      PartLandingFragment1Binding binding_layoutSplash = PartLandingFragment1Binding.bind(layoutSplash);

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      PagerCircleIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // The cast assumes the root of activity_landing_tablet is a LinearLayout.
      return new ActivityLandingTabletBinding((LinearLayout) rootView, fragmentContainerHome,
          binding_layoutSplash, pager, pagerIndicator);
    }
    // Only reached through break; converts the failing ID to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
