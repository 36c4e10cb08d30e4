/*
 * Binds the list_horiztonal_scroll_container layout to one typed field for its container child,
 * alongside the root LinearLayout. inflate builds the tree and passes it to bind, which performs a
 * single id lookup and throws if it fails.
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

public final class ListHoriztonalScrollContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private ListHoriztonalScrollContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHoriztonalScrollContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHoriztonalScrollContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are built for it; attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.list_horiztonal_scroll_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHoriztonalScrollContainerBinding bind(@NonNull View rootView) {
    // With one view to find, the check and error are inline rather than in a labeled block. The
    // search covers descendants only, so the root's own id cannot satisfy it.
    LinearLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(R.id.container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ListHoriztonalScrollContainerBinding((LinearLayout) rootView, container);
  }
}
