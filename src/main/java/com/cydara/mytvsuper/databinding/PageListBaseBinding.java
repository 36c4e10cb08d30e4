/*
 * Binds the page_list_base layout: a LinearLayout root holding a RelativeLayout container and a
 * ListView. bind finds list_container first and list_view second, and builds the binding only when
 * both exist. Otherwise it throws a NullPointerException naming the first one it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class PageListBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final ListView listView;

  private PageListBaseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout listContainer, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageListBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the returned view is the layout root, then adds it to parent
   * only when asked; parent must then be non-null.
   */
  @NonNull
  public static PageListBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_list_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageListBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list_container;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Searched from the root rather than from listContainer, so the list view may sit anywhere
      // below the root.
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new PageListBaseBinding((LinearLayout) rootView, listContainer, listView);
    }
    // If both views are missing, id is R.id.list_container here, because that lookup runs first
    // and breaks out before the list is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
