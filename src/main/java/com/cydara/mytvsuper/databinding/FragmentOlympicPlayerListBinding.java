/*
 * Holds typed references to the views of the fragment_olympic_player_list layout: a RelativeLayout
 * root, three included sub-layouts each wrapped in its own binding, a RecyclerView and a
 * CustomSwipeRefreshLayout. Both inflate methods end in bind, which looks up every child by id and
 * builds the instance through the private constructor. All fields are final and set once, so an
 * instance is tied to the one view tree it was bound to.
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

public final class FragmentOlympicPlayerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PartPlayerEpisodeAllBinding layoutEpisodeShowAll;

  @NonNull
  public final PartProgrammeEpisodeInfoBinding layoutInfo;

  @NonNull
  public final PartOlympicPlayerStorylineBinding layoutStoryline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeContainer;

  private FragmentOlympicPlayerListBinding(@NonNull RelativeLayout rootView,
      @NonNull PartPlayerEpisodeAllBinding layoutEpisodeShowAll,
      @NonNull PartProgrammeEpisodeInfoBinding layoutInfo,
      @NonNull PartOlympicPlayerStorylineBinding layoutStoryline,
      @NonNull RecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.layoutEpisodeShowAll = layoutEpisodeShowAll;
    this.layoutInfo = layoutInfo;
    this.layoutStoryline = layoutStoryline;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOlympicPlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOlympicPlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params. Attachment is
    // always false here and is done by addView below, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_olympic_player_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOlympicPlayerListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A missing view leaves the labeled block with id still holding the id just looked up. For
    // example, if layout_episode_show_all is found but layout_info is not, control falls out of
    // the nested ifs with id equal to R.id.layout_info, and only that view is named.
    missingId: {
      id = R.id.layout_episode_show_all;
      View layoutEpisodeShowAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeShowAll != null) {
        // The included view is wrapped in its own binding, so callers reach its children through
        // this field.
        PartPlayerEpisodeAllBinding binding_layoutEpisodeShowAll = PartPlayerEpisodeAllBinding.bind(layoutEpisodeShowAll);
        id = R.id.layout_info;
        View layoutInfo = ViewBindings.findChildViewById(rootView, id);
        if (layoutInfo != null) {
          PartProgrammeEpisodeInfoBinding binding_layoutInfo = PartProgrammeEpisodeInfoBinding.bind(layoutInfo);
          id = R.id.layout_storyline;
          View layoutStoryline = ViewBindings.findChildViewById(rootView, id);
          if (layoutStoryline != null) {
            PartOlympicPlayerStorylineBinding binding_layoutStoryline = PartOlympicPlayerStorylineBinding.bind(layoutStoryline);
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

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException even after all children were found.
            return new FragmentOlympicPlayerListBinding((RelativeLayout) rootView,
                binding_layoutEpisodeShowAll, binding_layoutInfo, binding_layoutStoryline,
                recyclerView, swipeContainer);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
