/*
 * Gives the settings screen typed access to its top navigation bar and two list containers. Either
 * inflate overload inflates the layout and hands the new root to bind. bind finds each child by
 * id, wraps the navigation view in its own NavTopTabletBinding, and only then builds the object. A
 * missing child makes bind throw, so a caller never receives a binding with an unset field. All
 * fields are final and set once by the private constructor, so the binding stays tied to the one
 * view tree it was built from.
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

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSettingBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the layout attributes the XML gives the root, and
    // the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attach is
    // always false here and the explicit addView below does the attaching, so the root is never
    // added twice.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Each break jumps past the return to the lines after this block, where id still holds the id
    // whose lookup came back null.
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSettingBinding((LinearLayout) rootView, binding_layoutNavTop,
          listContainer, listHeaderContainer);
    }
    // getResourceName gives the full resource name, so a layout without list_container fails with
    // a message ending in the package name followed by :id/list_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
