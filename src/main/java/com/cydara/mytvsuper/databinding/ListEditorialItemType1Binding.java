/*
 * View-binding holder for list_editorial_item_type_1, a LinearLayout root holding one LinearLayout
 * named layoutEditorial. inflate creates the tree unattached, adds it to the parent when asked,
 * and passes it to bind. bind throws a NullPointerException naming the id if that child is absent.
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

public final class ListEditorialItemType1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEditorial;

  private ListEditorialItemType1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEditorial) {
    this.rootView = rootView;
    this.layoutEditorial = layoutEditorial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEditorialItemType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEditorialItemType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout parameters but not attached, so the returned view
    // is this item's root.
    View root = inflater.inflate(R.layout.list_editorial_item_type_1, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEditorialItemType1Binding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the missing view.
    int id;
    missingId: {
      id = R.id.layout_editorial;
      // The search runs beneath rootView, so the root's own id is not what is matched here.
      LinearLayout layoutEditorial = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ListEditorialItemType1Binding((LinearLayout) rootView, layoutEditorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
