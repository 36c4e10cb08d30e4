/*
 * Holds typed references to the views of layout activity_landing. inflate expands the resource and
 * passes its root to bind. bind looks up four required children by ID in a fixed order, wraps the
 * splash child in a PartLandingFragment1Binding and builds the instance through the private
 * constructor. On the first missing child, bind throws a NullPointerException naming that resource
 * ID, so a returned binding never has null fields.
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

public final class ActivityLandingBinding implements ViewBinding {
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

  private ActivityLandingBinding(@NonNull LinearLayout rootView,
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
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and its layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the root afterwards, so parent only supplies layout
    // params; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the ID
    // that was not found.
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
      // Wraps the included layout's root in its own binding before the remaining lookups run.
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

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityLandingBinding((LinearLayout) rootView, fragmentContainerHome,
          binding_layoutSplash, pager, pagerIndicator);
    }
    // Reached only by break; getResourceName turns the failing integer ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
