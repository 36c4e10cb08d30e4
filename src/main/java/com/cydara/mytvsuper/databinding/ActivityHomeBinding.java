/*
 * Binds the activity_home layout, a FrameLayout root that holds a bottom tab fragment container,
 * the sub-item layouts and an included program header. bind looks up each child by id and throws
 * on the first one absent. The header is wrapped in its own PartHomeHeaderBinding, so its views
 * are reached through layoutProgHeader.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView bottomTabFragmentContainer;

  @NonNull
  public final ConstraintLayout layoutConstraintHomeTabSubItem;

  @NonNull
  public final FrameLayout layoutHome;

  @NonNull
  public final LinearLayout layoutHomeTabSubItem;

  @NonNull
  public final PartHomeHeaderBinding layoutProgHeader;

  private ActivityHomeBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView bottomTabFragmentContainer,
      @NonNull ConstraintLayout layoutConstraintHomeTabSubItem, @NonNull FrameLayout layoutHome,
      @NonNull LinearLayout layoutHomeTabSubItem, @NonNull PartHomeHeaderBinding layoutProgHeader) {
    this.rootView = rootView;
    this.bottomTabFragmentContainer = bottomTabFragmentContainer;
    this.layoutConstraintHomeTabSubItem = layoutConstraintHomeTabSubItem;
    this.layoutHome = layoutHome;
    this.layoutHomeTabSubItem = layoutHomeTabSubItem;
    this.layoutProgHeader = layoutProgHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached to parent only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each step sets id before the lookup so a failure reports the view that was missing.
    int id;
    missingId: {
      id = R.id.bottom_tab_fragment_container;
      FragmentContainerView bottomTabFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabFragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout_constraint_home_tab_sub_item;
      ConstraintLayout layoutConstraintHomeTabSubItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutConstraintHomeTabSubItem == null) {
        break missingId;
      }

      // layoutHome is the root itself, so it is cast rather than searched for and can never be
      // missing.
      FrameLayout layoutHome = (FrameLayout) rootView;

      id = R.id.layout_home_tab_sub_item;
      LinearLayout layoutHomeTabSubItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeTabSubItem == null) {
        break missingId;
      }

      id = R.id.layout_prog_header;
      // The header is an included layout; it is found as a plain View and then bound, so a missing
      // child inside it is reported by PartHomeHeaderBinding.bind instead of here.
      View layoutProgHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgHeader == null) {
        break missingId;
      }
      PartHomeHeaderBinding binding_layoutProgHeader = PartHomeHeaderBinding.bind(layoutProgHeader);

      // The root is cast to FrameLayout again here, so rootView and layoutHome refer to the same
      // view.
      return new ActivityHomeBinding((FrameLayout) rootView, bottomTabFragmentContainer,
          layoutConstraintHomeTabSubItem, layoutHome, layoutHomeTabSubItem,
          binding_layoutProgHeader);
    }
    // Converts the id of the missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
