/*
 * Binds the views of the fragment_olympic_player_sublist layout: a RelativeLayout root holding a
 * list container, a RecyclerView, a CustomSwipeRefreshLayout and three LinearLayouts for tabs.
 * Both inflate methods lead into bind, which resolves each child by id and hands the results to
 * the private constructor. There are no included sub-bindings, so every field is a plain view.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.CustomSwipeRefreshLayout;
import com.cydara.mytvsuper.R;

public final class FragmentOlympicPlayerSublistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final LinearLayout tabIndicator;

  @NonNull
  public final LinearLayout tabManager;

  private FragmentOlympicPlayerSublistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipeContainer, @NonNull LinearLayout tabContent,
      @NonNull LinearLayout tabIndicator, @NonNull LinearLayout tabManager) {
    this.rootView = rootView;
    this.listContainer = listContainer;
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
  public static FragmentOlympicPlayerSublistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOlympicPlayerSublistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only supplies layout params and addView below does
    // the attaching, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_olympic_player_sublist, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOlympicPlayerSublistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. If list_container,
    // recyclerView and swipe_container are present but tab_content is absent, the break leaves id
    // at R.id.tab_content, so tab_indicator and tab_manager are never checked.
    missingId: {
      id = R.id.list_container;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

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

      // The cast needs a RelativeLayout at the top of the layout; another root type throws
      // ClassCastException.
      return new FragmentOlympicPlayerSublistBinding((RelativeLayout) rootView, listContainer,
          recyclerView, swipeContainer, tabContent, tabIndicator, tabManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that carries the resolved resource name,
    // not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
