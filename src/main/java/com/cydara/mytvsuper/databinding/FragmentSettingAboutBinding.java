/*
 * Gives typed access to the views of the fragment_setting_about layout: an included top navigation
 * bar, wrapped in its own binding, and two LinearLayout containers. inflate inflates the layout
 * and forwards the root to bind, and bind can also take a root that is already inflated. bind
 * looks up the three required ids one after another and throws on the first one that is missing,
 * so callers either receive every view or get an exception naming the gap.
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

public final class FragmentSettingAboutBinding implements ViewBinding {
  /**
   * The layout's root, stored after bind casts it to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * NavTopTabletBinding for the sub-layout found under R.id.layout_nav_top.
   */
  @NonNull
  public final NavTopTabletBinding layoutNavTop;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LinearLayout listHeaderContainer;

  private FragmentSettingAboutBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the view is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below; that addView call throws if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAboutBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the failure message can name it.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // Builds the nested navigation binding as soon as its view is found.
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

      // All three views exist here; the top element of the layout must be a LinearLayout for the
      // cast to pass.
      return new FragmentSettingAboutBinding((LinearLayout) rootView, binding_layoutNavTop,
          listContainer, listHeaderContainer);
    }
    // Reached only through a break. For example, a missing list_container is reported by its
    // resource name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
