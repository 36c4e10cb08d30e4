/*
 * Holds typed references to the views of layout activity_landing_tablet_land. inflate expands that
 * resource and passes the root to bind. bind resolves four required children by ID in a fixed
 * order, wraps the splash child in a PartLandingFragment1Binding and builds the binding through
 * the private constructor. Its fields match ActivityLandingBinding one for one. The first child
 * that cannot be found stops bind with a NullPointerException naming its resource ID, so no field
 * of a returned instance is null.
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

public final class ActivityLandingTabletLandBinding implements ViewBinding {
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

  private ActivityLandingTabletLandBinding(@NonNull LinearLayout rootView,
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
  public static ActivityLandingTabletLandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingTabletLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView afterwards, so parent only affects layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_landing_tablet_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingTabletLandBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still naming the view that was
    // not found.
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
      // Turns the included layout's root into its own binding before the next lookup.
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

      // The cast requires the root of activity_landing_tablet_land to be a LinearLayout.
      return new ActivityLandingTabletLandBinding((LinearLayout) rootView, fragmentContainerHome,
          binding_layoutSplash, pager, pagerIndicator);
    }
    // Reached only by break; the resource name of the failing ID makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
