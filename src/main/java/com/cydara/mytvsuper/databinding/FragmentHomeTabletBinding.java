/*
 * View binding for fragment_home_tablet. It holds the RelativeLayout root, a linear fragment
 * container, a catalog tab frame, a ConstraintLayout, a top-tab mask view and the binding of the
 * included tablet top navigation. inflate builds the tree and hands it to bind, which finds the
 * five children in order and wraps the navigation include in its own binding. bind fails with the
 * id of the first absent view.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentHomeTabletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  @NonNull
  public final FrameLayout homeCatalogTab;

  @NonNull
  public final ConstraintLayout homeLinearLayout;

  /**
   * Binding of the included navigation layout, created in bind from the include's root view.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View topTabMaskView;

  private FragmentHomeTabletBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentContainer, @NonNull FrameLayout homeCatalogTab,
      @NonNull ConstraintLayout homeLinearLayout, @NonNull NavTopTabletBinding layoutNavTop,
      @NonNull View topTabMaskView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.homeCatalogTab = homeCatalogTab;
    this.homeLinearLayout = homeLinearLayout;
    this.layoutNavTop = layoutNavTop;
    this.topTabMaskView = topTabMaskView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the root itself. The parent only supplies
    // layout params here. The root is added to it below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabletBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container;
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_catalog_tab;
      FrameLayout homeCatalogTab = ViewBindings.findChildViewById(rootView, id);
      if (homeCatalogTab == null) {
        break missingId;
      }

      id = R.id.homeLinearLayout;
      ConstraintLayout homeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLinearLayout == null) {
        break missingId;
      }

      id = R.id.layout_nav_top;
      // Fetched as a plain View because only the include's root is needed here.
      // NavTopTabletBinding.bind then checks that layout's own views and may throw for them.
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

      id = R.id.topTabMaskView;
      View topTabMaskView = ViewBindings.findChildViewById(rootView, id);
      if (topTabMaskView == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, and nothing checks that earlier.
      return new FragmentHomeTabletBinding((RelativeLayout) rootView, fragmentContainer,
          homeCatalogTab, homeLinearLayout, binding_layoutNavTop, topTabMaskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
