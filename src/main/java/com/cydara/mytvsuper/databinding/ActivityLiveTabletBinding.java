/*
 * Maps the views of the activity_live_tablet layout into typed public fields, so callers reach
 * them without repeated lookups. The static inflate overloads build the view tree and hand its
 * root to bind. bind finds each required child by id, wraps the included redirect layout in its
 * own binding, and passes them all to the private constructor. A binding is produced only when
 * every looked-up view exists; otherwise bind throws, so the fields are never null once an
 * instance exists.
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

public final class ActivityLiveTabletBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it to LinearLayout and also
   * exposes the same view as layoutRoot.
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

  @NonNull
  public final LinearLayout homeTopTab;

  @NonNull
  public final LinearLayout layoutBotTab;

  @NonNull
  public final LinearLayout layoutHomeTabSubItem;

  /**
   * Held as the included layout's own binding rather than a raw view, so that layout's children
   * are reached through it.
   */
  @NonNull
  public final LayoutLiveRedirectBinding layoutRedirect;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutTopTab;

  /**
   * Private, so instances come only from bind, which has already null-checked every view argument.
   */
  private ActivityLiveTabletBinding(@NonNull LinearLayout rootView,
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
  public static ActivityLiveTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no parent to supply
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies matching LayoutParams and
    // attaching is done by hand below; parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_live_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTabletBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after any break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the block can only
    // be left normally through its return. For example, if the player container is found but
    // fragment_container_side is not, id is still R.id.fragment_container_side at the break.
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
      // Looked up as a plain View and then handed to LayoutLiveRedirectBinding.bind, which does
      // its own child lookups.
      View layoutRedirect = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedirect == null) {
        break missingId;
      }
      LayoutLiveRedirectBinding binding_layoutRedirect = LayoutLiveRedirectBinding.bind(layoutRedirect);

      // layoutRoot is the root itself, so there is no lookup or null check; a root that is not a
      // LinearLayout fails this cast with ClassCastException instead of the missing-view error.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.layout_top_tab;
      RelativeLayout layoutTopTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTab == null) {
        break missingId;
      }

      return new ActivityLiveTabletBinding((LinearLayout) rootView, fragmentContainerPlayer,
          fragmentContainerSide, fragmentContainerSub, fragmentContainerSubOverlay,
          fragmentContainerTop, homeTopTab, layoutBotTab, layoutHomeTabSubItem,
          binding_layoutRedirect, layoutRoot, layoutTopTab);
    }
    // Turns the numeric id left by the failed lookup into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
