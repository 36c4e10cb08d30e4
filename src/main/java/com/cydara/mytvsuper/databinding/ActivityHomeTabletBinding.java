/*
 * Gives typed access to the views of activity_home_tablet, whose RelativeLayout root is both the
 * getRoot result and the layoutHome field. bind checks the required ids in a fixed order inside a
 * labelled block and jumps out at the first missing view, so all failures share one error path.
 * The included header is wrapped in its own PartHomeHeaderBinding. Both inflate methods always
 * inflate detached and then attach by hand before delegating to bind.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivityHomeTabletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView bottomTabFragmentContainer;

  @NonNull
  public final LinearLayout homeTopTab;

  @NonNull
  public final ConstraintLayout layoutConstraintHomeTabSubItem;

  @NonNull
  public final RelativeLayout layoutHome;

  @NonNull
  public final LinearLayout layoutHomeTabSubItem;

  @NonNull
  public final PartHomeHeaderBinding layoutProgHeader;

  /**
   * Private, so instances come only from bind, which has already confirmed that every looked-up
   * view exists before calling this.
   */
  private ActivityHomeTabletBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView bottomTabFragmentContainer, @NonNull LinearLayout homeTopTab,
      @NonNull ConstraintLayout layoutConstraintHomeTabSubItem, @NonNull RelativeLayout layoutHome,
      @NonNull LinearLayout layoutHomeTabSubItem, @NonNull PartHomeHeaderBinding layoutProgHeader) {
    this.rootView = rootView;
    this.bottomTabFragmentContainer = bottomTabFragmentContainer;
    this.homeTopTab = homeTopTab;
    this.layoutConstraintHomeTabSubItem = layoutConstraintHomeTabSubItem;
    this.layoutHome = layoutHome;
    this.layoutHomeTabSubItem = layoutHomeTabSubItem;
    this.layoutProgHeader = layoutProgHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs because it casts that root to RelativeLayout; a non-null parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_home_tablet, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTabletBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.bottom_tab_fragment_container;
      // findChildViewById searches only the descendants of rootView for the id and returns null
      // when it finds none.
      FragmentContainerView bottomTabFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabFragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_top_tab;
      LinearLayout homeTopTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTopTab == null) {
        break missingId;
      }

      id = R.id.layout_constraint_home_tab_sub_item;
      ConstraintLayout layoutConstraintHomeTabSubItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutConstraintHomeTabSubItem == null) {
        break missingId;
      }

      // The root itself is layoutHome, so it needs no lookup and cannot be missing; a root that is
      // not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout layoutHome = (RelativeLayout) rootView;

      id = R.id.layout_home_tab_sub_item;
      LinearLayout layoutHomeTabSubItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeTabSubItem == null) {
        break missingId;
      }

      id = R.id.layout_prog_header;
      // Fetched as a plain View because it is the root of an included layout, and
      // PartHomeHeaderBinding then binds that layout's own children.
      View layoutProgHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgHeader == null) {
        break missingId;
      }
      PartHomeHeaderBinding binding_layoutProgHeader = PartHomeHeaderBinding.bind(layoutProgHeader);

      return new ActivityHomeTabletBinding((RelativeLayout) rootView, bottomTabFragmentContainer,
          homeTopTab, layoutConstraintHomeTabSubItem, layoutHome, layoutHomeTabSubItem,
          binding_layoutProgHeader);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException rather than a checked exception, so callers
    // see it only at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
