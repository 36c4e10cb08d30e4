/*
 * Binds the fragment_play_list_tab layout: a ConstraintLayout root holding an included
 * top-navigation layout, a TabLayout, a separator view and a ViewPager. inflate inflates,
 * optionally attaches and then binds. bind finds each child by ID, wraps the included layout in
 * its own NavTopBinding, and throws for the first child that is missing.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydara.mytvsuper.R;

public final class FragmentPlayListTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding rather than a view; the included layout's children are reached
   * through it.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View tabSeparator;

  @NonNull
  public final ViewPager tutorialViewPager;

  private FragmentPlayListTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavTopBinding layoutNavTop, @NonNull TabLayout tabLayout,
      @NonNull View tabSeparator, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.tabLayout = tabLayout;
    this.tabSeparator = tabSeparator;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_play_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayListTabBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup with its ID.
    int id;
    missingId: {
      id = R.id.layout_nav_top;
      // Found as a plain View because it is the root of an included layout, not a single widget.
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // Wrapping is done right after the lookup, so layoutNavTop exposes the include's views with
      // their own types.
      NavTopBinding binding_layoutNavTop = NavTopBinding.bind(layoutNavTop);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabSeparator;
      // Only generic View behaviour is needed for the separator, so no narrower type is used.
      View tabSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tabSeparator == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // fails with ClassCastException.
      return new FragmentPlayListTabBinding((ConstraintLayout) rootView, binding_layoutNavTop,
          tabLayout, tabSeparator, tutorialViewPager);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
