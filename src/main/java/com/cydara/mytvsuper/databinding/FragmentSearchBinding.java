/*
 * Gives typed access to the views of the fragment_search layout, so callers can reach them without
 * their own id lookups. Callers either call inflate, which inflates the layout and hands its root
 * to bind, or call bind on a root that is already inflated. bind looks up each required child by
 * id in a fixed order and wraps the two included sub-layouts in their own bindings. It builds an
 * instance only when every view is found; the first missing id ends the lookup with an exception
 * that names it. Every field is final and set once in the private constructor, so an instance
 * never changes after bind returns.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given root to LinearLayout before storing it here, and
   * getRoot hands back this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the sub-layout included under R.id.layoutFab, not the raw view found there.
   */
  @NonNull
  public final LayoutFabBinding layoutFab;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final ListView listView;

  /**
   * Binding for the sub-layout included under R.id.search_manager, built in bind from the
   * looked-up view.
   */
  @NonNull
  public final PartSearchManagerBinding searchManager;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final LinearLayout tabManager;

  @NonNull
  public final RecyclerView topRecomRecyclerView;

  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull LayoutFabBinding layoutFab,
      @NonNull RelativeLayout listContainer, @NonNull ListView listView,
      @NonNull PartSearchManagerBinding searchManager, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull LinearLayout tabContent, @NonNull LinearLayout tabManager,
      @NonNull RecyclerView topRecomRecyclerView) {
    this.rootView = rootView;
    this.layoutFab = layoutFab;
    this.listContainer = listContainer;
    this.listView = listView;
    this.searchManager = searchManager;
    this.swipeContainer = swipeContainer;
    this.tabContent = tabContent;
    this.tabManager = tabManager;
    this.topRecomRecyclerView = topRecomRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand below, while still passing
    // parent so its layout params can apply. When attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id that failed. For
    // example, if list_view is absent, the exception names list_view and none of the later ids.
    int id;
    missingId: {
      id = R.id.layoutFab;
      View layoutFab = ViewBindings.findChildViewById(rootView, id);
      if (layoutFab == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding at once, before the remaining lookups run.
      LayoutFabBinding binding_layoutFab = LayoutFabBinding.bind(layoutFab);

      id = R.id.list_container;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search_manager;
      View searchManager = ViewBindings.findChildViewById(rootView, id);
      if (searchManager == null) {
        break missingId;
      }
      PartSearchManagerBinding binding_searchManager = PartSearchManagerBinding.bind(searchManager);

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

      id = R.id.topRecomRecyclerView;
      RecyclerView topRecomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecomRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the layout's top element to
      // be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentSearchBinding((LinearLayout) rootView, binding_layoutFab, listContainer,
          listView, binding_searchManager, swipeContainer, tabContent, tabManager,
          topRecomRecyclerView);
    }
    // Reached only through a break. The numeric id is turned into its resource name, so the
    // message reads as package:id/name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
