/*
 * Binds the common_grid layout: a RelativeLayout root holding an included navigation-top layout, a
 * RecyclerView and a CustomSwipeRefreshLayout. The included part is not kept as a plain view; bind
 * finds it by id and wraps it through NavTopBinding.bind, so callers reach it through
 * layoutNavTop. Lookups run nav top, recycler view, swipe container, and the first missing one
 * ends bind with an exception.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.CustomSwipeRefreshLayout;
import com.cydara.mytvsuper.R;

public final class CommonGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a binding built from the view with id layout_nav_top, not that view itself.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeContainer;

  private CommonGridBinding(@NonNull RelativeLayout rootView, @NonNull NavTopBinding layoutNavTop,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGridBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      // Looked up as a plain View because only its presence is checked here; the typed wrapping is
      // done by NavTopBinding.bind, and any exception that call throws leaves this method without
      // the missing-id message below.
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      NavTopBinding binding_layoutNavTop = NavTopBinding.bind(layoutNavTop);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      CustomSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new CommonGridBinding((RelativeLayout) rootView, binding_layoutNavTop, recyclerView,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
