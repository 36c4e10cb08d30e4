/*
 * Binds the programme detail episode list layout: a RelativeLayout root with a content area, three
 * included parts, a swipe-to-refresh list, previous and next clip buttons and three tab
 * containers. inflate builds the tree and passes it to bind. bind looks up all thirteen ids in a
 * fixed order and stops at the first absent one, naming it in a NullPointerException. The three
 * included parts are found as plain Views and each is handed to its own binding class, so callers
 * reach their inner views through those bindings. All fourteen fields are final and set once in
 * the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentTemplateProgrammeDetailEpisodeListBinding implements ViewBinding {
  /**
   * Here the root is a RelativeLayout, unlike the LinearLayout roots of the settings and static
   * content bindings, and getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  /**
   * Held as bindings of included parts rather than as views, so a caller goes through them to
   * reach each part's inner views.
   */
  @NonNull
  public final PartPlayerEpisodeAllBinding layoutEpisodeShowAll;

  @NonNull
  public final PartProgrammeEpisodeInfoBinding layoutInfo;

  @NonNull
  public final PartProgrammeEpisodeStorylineBinding layoutStoryline;

  /**
   * In this layout list_container is a RelativeLayout, while the settings bindings hold their
   * list_container as a LinearLayout. Code reading this field must use the type of the binding it
   * actually has.
   */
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
  public final LinearLayout tabIndicator;

  @NonNull
  public final LinearLayout tabManager;

  /**
   * Private, so instances come only from bind, which supplies every argument only after all
   * thirteen lookups have succeeded.
   */
  private FragmentTemplateProgrammeDetailEpisodeListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentView, @NonNull PartPlayerEpisodeAllBinding layoutEpisodeShowAll,
      @NonNull PartProgrammeEpisodeInfoBinding layoutInfo,
      @NonNull PartProgrammeEpisodeStorylineBinding layoutStoryline,
      @NonNull RelativeLayout listContainer, @NonNull LinearLayout navigationLinearLayout,
      @NonNull Button nextClipButton, @NonNull Button previousClipButton,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout tabContent, @NonNull LinearLayout tabIndicator,
      @NonNull LinearLayout tabManager) {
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
    this.tabIndicator = tabIndicator;
    this.tabManager = tabManager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateProgrammeDetailEpisodeListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateProgrammeDetailEpisodeListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever the caller asks. Layout params still come from parent, and the
    // view is added only by the addView below.
    View root = inflater.inflate(R.layout.fragment_template_programme_detail_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateProgrammeDetailEpisodeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // One exit for all thirteen lookups: any break carries id straight to the throw after the
    // block.
    missingId: {
      // Lookups run in field declaration order and stop at the first miss. For example, if
      // tab_content and tab_manager were both absent, only tab_content would be reported.
      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.layout_episode_show_all;
      // Included parts are fetched as plain Views because their own binding classes perform the
      // typed lookups inside them.
      View layoutEpisodeShowAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeShowAll == null) {
        break missingId;
      }
      // The part's binding is created right after its root is found and before the next lookup
      // runs.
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

      id = R.id.list_container;
      // The generic lookup casts to the declared type, so a view found under this id that is not a
      // RelativeLayout throws ClassCastException instead of reaching the missing-view path.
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

      id = R.id.tab_indicator;
      LinearLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tab_manager;
      LinearLayout tabManager = ViewBindings.findChildViewById(rootView, id);
      if (tabManager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root must be a RelativeLayout or
      // this cast throws ClassCastException.
      return new FragmentTemplateProgrammeDetailEpisodeListBinding((RelativeLayout) rootView,
          contentView, binding_layoutEpisodeShowAll, binding_layoutInfo, binding_layoutStoryline,
          listContainer, navigationLinearLayout, nextClipButton, previousClipButton, recyclerView,
          swipeContainer, tabContent, tabIndicator, tabManager);
    }
    // Example: if every view is present except navigationLinearLayout, id holds
    // R.id.navigationLinearLayout here and the message ends with :id/navigationLinearLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
