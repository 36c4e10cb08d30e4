/*
 * Gives typed access to the views of the fragment_setting_about_tablet layout: a nested binding
 * for the included top navigation bar and two LinearLayout containers. inflate inflates the layout
 * and passes its root to bind, or bind can be called directly on a root inflated elsewhere. bind
 * resolves the three ids in a fixed order and returns an instance only when all of them are
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view.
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

public final class FragmentSettingAboutTabletBinding implements ViewBinding {
  /**
   * Root view of the layout, cast to LinearLayout by bind and returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the navigation sub-layout included under R.id.layout_nav_top.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSettingAboutTabletBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSettingAboutTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAboutTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below; that step needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting_about_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAboutTabletBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the missing view.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // The navigation view is wrapped in its own binding before the containers are looked up.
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

      // Runs only once all three lookups succeed; a root that is not a LinearLayout makes this
      // cast throw.
      return new FragmentSettingAboutTabletBinding((LinearLayout) rootView, binding_layoutNavTop,
          listContainer, listHeaderContainer);
    }
    // Only a break leads here; the numeric id is shown as its resource name, such as
    // package:id/list_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
