/*
 * Gives typed access to the views of the fragment_select_tablet layout: a nested binding for the
 * included top navigation bar plus two LinearLayout containers. Callers use inflate, which
 * inflates the layout and hands its root to bind, or call bind directly on a root inflated
 * elsewhere. bind looks up the three ids in order and either builds a complete instance or throws
 * a NullPointerException naming the first id it could not find.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentSelectTabletBinding implements ViewBinding {
  /**
   * Root of the layout, cast to LinearLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the sub-layout found under R.id.layout_nav_top.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSelectTabletBinding(@NonNull LinearLayout rootView,
      @NonNull NavTopTabletBinding layoutNavTop, @NonNull LinearLayout listContainer,
      @NonNull LinearLayout listHeaderContainer) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.listContainer = listContainer;
    this.listHeaderContainer = listHeaderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params and attaching is done by hand; when attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_select_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectTabletBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was missing.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // Wraps the included navigation view in its own binding before the two containers are
      // checked.
      NavTopTabletBinding binding_layoutNavTop = NavTopTabletBinding.bind(layoutNavTop);

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.list_header_container;
      LinearLayout listHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderContainer == null) {
        break missingId;
      }

      // Only reached after all three views are found; the cast fails if the layout's root is not a
      // LinearLayout.
      return new FragmentSelectTabletBinding((LinearLayout) rootView, binding_layoutNavTop,
          listContainer, listHeaderContainer);
    }
    // Turns the failing id into its resource name, for example package:id/list_header_container,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
