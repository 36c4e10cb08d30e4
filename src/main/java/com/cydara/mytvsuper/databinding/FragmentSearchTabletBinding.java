/*
 * Gives typed access to the views of the fragment_search_tablet layout, with the same eight fields
 * and the same lookup order as the phone search binding. The one difference is that the search
 * manager is wrapped in PartSearchManagerTabletBinding. inflate inflates the layout and passes the
 * root to bind; bind can also be called directly on a root that is already inflated. bind stops at
 * the first required view it cannot find and throws with that view's resource name. It returns an
 * instance only when every lookup succeeds. The fields are final and are set once, so holders can
 * keep the instance for the life of the view.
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

public final class FragmentSearchTabletBinding implements ViewBinding {
  /**
   * Root view after bind casts it to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutFabBinding layoutFab;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final ListView listView;

  /**
   * Tablet-specific binding of the sub-layout found under R.id.search_manager.
   */
  @NonNull
  public final PartSearchManagerTabletBinding searchManager;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout tabContent;

  @NonNull
  public final LinearLayout tabManager;

  @NonNull
  public final RecyclerView topRecomRecyclerView;

  private FragmentSearchTabletBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFabBinding layoutFab, @NonNull RelativeLayout listContainer,
      @NonNull ListView listView, @NonNull PartSearchManagerTabletBinding searchManager,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull LinearLayout tabContent,
      @NonNull LinearLayout tabManager, @NonNull RecyclerView topRecomRecyclerView) {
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
  public static FragmentSearchTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root is left detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params apply; attaching is done by hand below. That
    // addView call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabletBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labelled block can report
    // exactly which view was missing.
    int id;
    missingId: {
      id = R.id.layoutFab;
      View layoutFab = ViewBindings.findChildViewById(rootView, id);
      if (layoutFab == null) {
        break missingId;
      }
      // Converts the included view into its nested binding before the remaining views are looked
      // up.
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
      // Wraps the search_manager view in its tablet binding before swipe_container is checked.
      PartSearchManagerTabletBinding binding_searchManager = PartSearchManagerTabletBinding.bind(searchManager);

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

      // Runs only after all eight views are found. The cast throws a ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new FragmentSearchTabletBinding((LinearLayout) rootView, binding_layoutFab,
          listContainer, listView, binding_searchManager, swipeContainer, tabContent, tabManager,
          topRecomRecyclerView);
    }
    // Only a break from the block above leads here. For example, a missing tab_manager is reported
    // by its resource name and not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
