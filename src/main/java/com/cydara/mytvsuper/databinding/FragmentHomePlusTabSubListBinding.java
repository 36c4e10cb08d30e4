/*
 * View binding for fragment_home_plus_tab_sub_list, whose ConstraintLayout root holds a scroll
 * view and a list. inflate builds the tree and passes it to bind, which resolves the two children
 * by id and wraps them. A missing child stops bind with an exception naming it.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class FragmentHomePlusTabSubListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the root itself, so it and getRoot are one object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentHomePlusTabSubListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePlusTabSubListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePlusTabSubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false sizes the root for the parent while keeping the
    // returned view the root, which bind requires.
    View root = inflater.inflate(R.layout.fragment_home_plus_tab_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePlusTabSubListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast rather than searched for, because the child lookup skips rootView. A root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHomePlusTabSubListBinding((ConstraintLayout) rootView, mainLayout,
          nestedScrollView, recyclerView);
    }
    // id holds the last id tried, which is the missing one because each id is set before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
