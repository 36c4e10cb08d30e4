/*
 * Typed handle to the list_sep layout: a root LinearLayout holding one required child, layoutSep,
 * kept as a plain View. inflate builds the tree and passes the root to bind. bind either returns
 * the binding or throws NullPointerException naming layout_sep when that child is absent.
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

public final class ListSepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View layoutSep;

  private ListSepBinding(@NonNull LinearLayout rootView, @NonNull View layoutSep) {
    this.rootView = rootView;
    this.layoutSep = layoutSep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the root, not parent, is what bind gets. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.list_sep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSepBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so the message after the block can name it.
    missingId: {
      id = R.id.layout_sep;
      View layoutSep = ViewBindings.findChildViewById(rootView, id);
      if (layoutSep == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListSepBinding((LinearLayout) rootView, layoutSep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
