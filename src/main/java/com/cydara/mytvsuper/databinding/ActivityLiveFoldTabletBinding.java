/*
 * Holds typed references to the views of layout activity_live_fold_tablet. inflate expands that
 * resource and passes the root to bind. bind finds ten required children by ID in a fixed order,
 * wraps the redirect child in a LayoutLiveRedirectBinding, takes the root itself as layoutRoot and
 * calls the private constructor. The first missing child aborts bind with a NullPointerException
 * naming its resource ID, so a returned binding has no null fields. Unlike ActivityLiveBinding, it
 * tracks no observable state and never rebinds; it only stores the views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivityLiveFoldTabletBinding implements ViewBinding {
  /**
   * The layout's root; bind stores the same object as layoutRoot too.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerPlayer;

  @NonNull
  public final FrameLayout fragmentContainerSide;

  @NonNull
  public final FrameLayout fragmentContainerSub;

  @NonNull
  public final FrameLayout fragmentContainerSubOverlay;

  @NonNull
  public final FrameLayout fragmentContainerTop;

  /**
   * homeTopTab is a LinearLayout here but a RelativeLayout in ActivityLiveBinding, so code that
   * handles both layouts cannot rely on one type.
   */
  @NonNull
  public final LinearLayout homeTopTab;

  @NonNull
  public final LinearLayout layoutBotTab;

  @NonNull
  public final LinearLayout layoutHomeTabSubItem;

  /**
   * Binding of the included redirect layout, not a view; reach its views through this binding.
   */
  @NonNull
  public final LayoutLiveRedirectBinding layoutRedirect;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutTopTab;

  private ActivityLiveFoldTabletBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerPlayer, @NonNull FrameLayout fragmentContainerSide,
      @NonNull FrameLayout fragmentContainerSub,
      @NonNull FrameLayout fragmentContainerSubOverlay,
      @NonNull FrameLayout fragmentContainerTop, @NonNull LinearLayout homeTopTab,
      @NonNull LinearLayout layoutBotTab, @NonNull LinearLayout layoutHomeTabSubItem,
      @NonNull LayoutLiveRedirectBinding layoutRedirect, @NonNull LinearLayout layoutRoot,
      @NonNull RelativeLayout layoutTopTab) {
    this.rootView = rootView;
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.fragmentContainerSide = fragmentContainerSide;
    this.fragmentContainerSub = fragmentContainerSub;
    this.fragmentContainerSubOverlay = fragmentContainerSubOverlay;
    this.fragmentContainerTop = fragmentContainerTop;
    this.homeTopTab = homeTopTab;
    this.layoutBotTab = layoutBotTab;
    this.layoutHomeTabSubItem = layoutHomeTabSubItem;
    this.layoutRedirect = layoutRedirect;
    this.layoutRoot = layoutRoot;
    this.layoutTopTab = layoutTopTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveFoldTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and its layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveFoldTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached and attachment is done by addView, so bind gets the inflated
    // root itself; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_fold_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveFoldTabletBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so the error path reports exactly which view was
    // missing.
    missingId: {
      id = R.id.fragment_container_player;
      FrameLayout fragmentContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlayer == null) {
        break missingId;
      }

      id = R.id.fragment_container_side;
      FrameLayout fragmentContainerSide = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSide == null) {
        break missingId;
      }

      id = R.id.fragment_container_sub;
      FrameLayout fragmentContainerSub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSub == null) {
        break missingId;
      }

      id = R.id.fragment_container_sub_overlay;
      FrameLayout fragmentContainerSubOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSubOverlay == null) {
        break missingId;
      }

      id = R.id.fragment_container_top;
      FrameLayout fragmentContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerTop == null) {
        break missingId;
      }

      id = R.id.home_top_tab;
      LinearLayout homeTopTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTopTab == null) {
        break missingId;
      }

      id = R.id.layout_bot_tab;
      LinearLayout layoutBotTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotTab == null) {
        break missingId;
      }

      id = R.id.layout_home_tab_sub_item;
      LinearLayout layoutHomeTabSubItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeTabSubItem == null) {
        break missingId;
      }

      id = R.id.layout_redirect;
      View layoutRedirect = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedirect == null) {
        break missingId;
      }
      // Wraps the include's root in its own binding before the remaining lookups.
      LayoutLiveRedirectBinding binding_layoutRedirect = LayoutLiveRedirectBinding.bind(layoutRedirect);

      // layoutRoot is the root view itself, so it needs no lookup and cannot be missing.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.layout_top_tab;
      RelativeLayout layoutTopTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTab == null) {
        break missingId;
      }

      // The cast requires the root of activity_live_fold_tablet to be a LinearLayout.
      return new ActivityLiveFoldTabletBinding((LinearLayout) rootView,
          fragmentContainerPlayer, fragmentContainerSide, fragmentContainerSub,
          fragmentContainerSubOverlay, fragmentContainerTop, homeTopTab, layoutBotTab,
          layoutHomeTabSubItem, binding_layoutRedirect, layoutRoot, layoutTopTab);
    }
    // Reached only by break; turns the failing ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
