/*
 * Gives typed access to the views of the fragment_select layout: a nested binding for the included
 * top navigation bar and two LinearLayout containers. inflate inflates the layout and passes its
 * root to bind, and bind can also be used on a root inflated elsewhere. bind checks the three ids
 * in a fixed order and throws on the first one it cannot find, so it never returns a partial
 * binding.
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

public final class FragmentSelectBinding implements ViewBinding {
  /**
   * The layout's root, cast by bind to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the sub-layout found under R.id.layout_nav_top, typed as NavTopTabletBinding.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSelectBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the view by hand when asked; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.fragment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectBinding bind(@NonNull View rootView) {
    // Kept up to date before each lookup, so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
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

      // Reached only when all three views are found; the layout's root must be a LinearLayout for
      // this cast to succeed.
      return new FragmentSelectBinding((LinearLayout) rootView, binding_layoutNavTop, listContainer,
          listHeaderContainer);
    }
    // Only a break leads here; the numeric id is turned into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
