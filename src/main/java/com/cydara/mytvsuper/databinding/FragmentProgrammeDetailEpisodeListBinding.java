/*
 * Plain view binding, with no data-binding machinery, for the
 * fragment_programme_detail_episode_list layout. inflate creates the view tree and hands it to
 * bind. bind looks up every required child by id and wraps the three included parts in their own
 * bindings. It builds the object only if all of them are present; otherwise it throws, naming the
 * first missing id. The private constructor sets the final fields once, and the root
 * ConstraintLayout is reachable only through getRoot().
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentProgrammeDetailEpisodeListBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot(), which returns it with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * Bindings of included layouts; their own views are reached through these objects.
   */
  @NonNull
  public final PartPlayerEpisodeAllBinding layoutEpisodeShowAll;

  @NonNull
  public final PartProgrammeEpisodeInfoBinding layoutInfo;

  @NonNull
  public final PartProgrammeEpisodeStorylineBinding layoutStoryline;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final LinearLayout navigationLinearLayout;

  @NonNull
  public final Button nextClipButton;

  @NonNull
  public final Button previousClipButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final LinearLayout tabManager;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentProgrammeDetailEpisodeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentView,
      @NonNull PartPlayerEpisodeAllBinding layoutEpisodeShowAll,
      @NonNull PartProgrammeEpisodeInfoBinding layoutInfo,
      @NonNull PartProgrammeEpisodeStorylineBinding layoutStoryline,
      @NonNull RelativeLayout listContainer, @NonNull LinearLayout navigationLinearLayout,
      @NonNull Button nextClipButton, @NonNull Button previousClipButton,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout tabContent, @NonNull LinearLayout tabManager) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.layoutEpisodeShowAll = layoutEpisodeShowAll;
    this.layoutInfo = layoutInfo;
    this.layoutStoryline = layoutStoryline;
    this.listContainer = listContainer;
    this.navigationLinearLayout = navigationLinearLayout;
    this.nextClipButton = nextClipButton;
    this.previousClipButton = previousClipButton;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
    this.tabContent = tabContent;
    this.tabManager = tabManager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgrammeDetailEpisodeListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and its XML layout parameters are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgrammeDetailEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root below. Inflating with attach true would
    // return parent instead of the new root; this way parent still supplies layout parameters
    // while the inflated root is what gets bound. If attachToParent is true and parent is null,
    // addView is called on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_programme_detail_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgrammeDetailEpisodeListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id before the check, so breaking out leaves id naming
    // the missing view for the error below.
    missingId: {
      id = R.id.contentView;
      // findChildViewById searches beneath rootView; a null result ends the block.
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.layout_episode_show_all;
      View layoutEpisodeShowAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeShowAll == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then wrapped by its own binding class.
      PartPlayerEpisodeAllBinding binding_layoutEpisodeShowAll = PartPlayerEpisodeAllBinding.bind(layoutEpisodeShowAll);

      id = R.id.layout_info;
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      PartProgrammeEpisodeInfoBinding binding_layoutInfo = PartProgrammeEpisodeInfoBinding.bind(layoutInfo);

      id = R.id.layout_storyline;
      View layoutStoryline = ViewBindings.findChildViewById(rootView, id);
      if (layoutStoryline == null) {
        break missingId;
      }
      PartProgrammeEpisodeStorylineBinding binding_layoutStoryline = PartProgrammeEpisodeStorylineBinding.bind(layoutStoryline);

      // Lookups run in field order, so when several views are absent only the first one's id is
      // reported.
      id = R.id.list_container;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.navigationLinearLayout;
      LinearLayout navigationLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLinearLayout == null) {
        break missingId;
      }

      id = R.id.nextClipButton;
      Button nextClipButton = ViewBindings.findChildViewById(rootView, id);
      if (nextClipButton == null) {
        break missingId;
      }

      id = R.id.previousClipButton;
      Button previousClipButton = ViewBindings.findChildViewById(rootView, id);
      if (previousClipButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tab_content;
      LinearLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tab_manager;
      LinearLayout tabManager = ViewBindings.findChildViewById(rootView, id);
      if (tabManager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type fails here with
      // ClassCastException even when all children exist.
      return new FragmentProgrammeDetailEpisodeListBinding((ConstraintLayout) rootView, contentView,
          binding_layoutEpisodeShowAll, binding_layoutInfo, binding_layoutStoryline, listContainer,
          navigationLinearLayout, nextClipButton, previousClipButton, recyclerView, swipeContainer,
          tabContent, tabManager);
    }
    // The name is in package:type/entry form, for example com.cydara.mytvsuper:id/tab_manager.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message ends with the full resource name of the first
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
