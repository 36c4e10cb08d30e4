/*
 * Binds the tablet settings layout the same way FragmentSettingBinding binds its layout: the same
 * three ids, the same field types and the same failure on a missing child, but inflated from
 * R.layout.fragment_setting_tablet. inflate builds the view tree and bind checks the navigation
 * bar first, then the list container, then the header container. The first absent view names
 * itself in the exception. Callers keep the returned instance, read its public fields, and get the
 * top LinearLayout from getRoot.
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

public final class FragmentSettingTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSettingTabletBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSettingTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent nothing is added, and the root's own layout attributes
    // from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps one path into bind, whether or
    // not the caller wants the view attached.
    View root = inflater.inflate(R.layout.fragment_setting_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingTabletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // The labeled block gives every lookup one shared failure exit; a break leaves id set to the
    // lookup that failed.
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // The navigation bar's binding is built here, before the list lookups, so its children are
      // resolved as soon as its root view is found.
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

      // Reached only when all three lookups succeeded; a root that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new FragmentSettingTabletBinding((LinearLayout) rootView, binding_layoutNavTop,
          listContainer, listHeaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
