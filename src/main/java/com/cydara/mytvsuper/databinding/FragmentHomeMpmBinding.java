/*
 * View binding for the fragment_home_mpm layout. Its RelativeLayout root holds a floating button
 * with its image, badge, popup, popup text and close button, plus a kids indicator, a list inside
 * a custom swipe-refresh container and the included tutorial pager. inflate creates the view tree
 * and passes it to bind, which looks up every required view by id and fails on the first one that
 * is absent. The private constructor only stores the results.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.CustomSwipeRefreshLayout;
import com.cydara.mytvsuper.R;

public final class FragmentHomeMpmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout customFab;

  @NonNull
  public final ImageView customFabImage;

  @NonNull
  public final TextView fabBadge;

  @NonNull
  public final ImageView fabCloseBtn;

  @NonNull
  public final RelativeLayout fabPopup;

  @NonNull
  public final TextView fabPopupText;

  @NonNull
  public final ImageView imageKidsIndicator;

  /**
   * Built in bind from the include's root view.
   */
  @NonNull
  public final LayoutTutorialPagerBinding layoutTutorialPager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeContainer;

  private FragmentHomeMpmBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout customFab, @NonNull ImageView customFabImage,
      @NonNull TextView fabBadge, @NonNull ImageView fabCloseBtn, @NonNull RelativeLayout fabPopup,
      @NonNull TextView fabPopupText, @NonNull ImageView imageKidsIndicator,
      @NonNull LayoutTutorialPagerBinding layoutTutorialPager, @NonNull RecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.customFab = customFab;
    this.customFabImage = customFabImage;
    this.fabBadge = fabBadge;
    this.fabCloseBtn = fabCloseBtn;
    this.fabPopup = fabPopup;
    this.fabPopupText = fabPopupText;
    this.imageKidsIndicator = imageKidsIndicator;
    this.layoutTutorialPager = layoutTutorialPager;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMpmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. attachToRoot stays
    // false and the add happens below, so bind always receives the inflated root itself. With
    // attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_home_mpm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMpmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step stores its id in id before searching. A null result breaks out of the labeled
    // block with that id still set, and the lines after the block turn it into the message.
    // Reaching the return means all ten views were found.
    missingId: {
      id = R.id.custom_fab;
      // findChildViewById searches the views beneath rootView, not rootView itself. If the view at
      // that id has another class, the typed assignment throws a ClassCastException.
      ConstraintLayout customFab = ViewBindings.findChildViewById(rootView, id);
      if (customFab == null) {
        break missingId;
      }

      id = R.id.custom_fab_image;
      ImageView customFabImage = ViewBindings.findChildViewById(rootView, id);
      if (customFabImage == null) {
        break missingId;
      }

      id = R.id.fab_badge;
      TextView fabBadge = ViewBindings.findChildViewById(rootView, id);
      if (fabBadge == null) {
        break missingId;
      }

      id = R.id.fab_close_btn;
      ImageView fabCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseBtn == null) {
        break missingId;
      }

      id = R.id.fab_popup;
      RelativeLayout fabPopup = ViewBindings.findChildViewById(rootView, id);
      if (fabPopup == null) {
        break missingId;
      }

      id = R.id.fab_popup_text;
      TextView fabPopupText = ViewBindings.findChildViewById(rootView, id);
      if (fabPopupText == null) {
        break missingId;
      }

      id = R.id.imageKidsIndicator;
      ImageView imageKidsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageKidsIndicator == null) {
        break missingId;
      }

      id = R.id.layout_tutorial_pager;
      // The include's root is fetched as a plain View and then wrapped in its own binding, which
      // checks the included layout's views in turn.
      View layoutTutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutTutorialPager == null) {
        break missingId;
      }
      LayoutTutorialPagerBinding binding_layoutTutorialPager = LayoutTutorialPagerBinding.bind(layoutTutorialPager);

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

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentHomeMpmBinding((RelativeLayout) rootView, customFab, customFabImage,
          fabBadge, fabCloseBtn, fabPopup, fabPopupText, imageKidsIndicator,
          binding_layoutTutorialPager, recyclerView, swipeContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. A missing recycler
    // view, for example, is reported by its resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
