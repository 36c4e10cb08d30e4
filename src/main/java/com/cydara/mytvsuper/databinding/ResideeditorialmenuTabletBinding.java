/*
 * Gives typed access to the resideeditorialmenu_tablet layout. It exposes the same field set as
 * the phone variant: a LinearLayout root, a layout_editorial LinearLayout, and two included
 * sections, each wrapped in PartEditorialItemType1Binding. inflate inflates the layout and passes
 * the root to bind. bind looks up each child by id and builds nested bindings for the two
 * includes. The first view it cannot find stops the process with a NullPointerException.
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

@SuppressWarnings("unchecked")
public final class ResideeditorialmenuTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEditorial;

  @NonNull
  public final PartEditorialItemType1Binding layoutEditorial1;

  @NonNull
  public final PartEditorialItemType1Binding layoutEditorial2;

  /**
   * Private; instances come only from bind, so both nested bindings are already built when this
   * runs.
   */
  private ResideeditorialmenuTabletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEditorial,
      @NonNull PartEditorialItemType1Binding layoutEditorial1,
      @NonNull PartEditorialItemType1Binding layoutEditorial2) {
    this.rootView = rootView;
    this.layoutEditorial = layoutEditorial;
    this.layoutEditorial1 = layoutEditorial1;
    this.layoutEditorial2 = layoutEditorial2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResideeditorialmenuTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResideeditorialmenuTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the phone variant. Code that uses either binding sees
    // the same fields, as long as both layouts keep these ids.
    View root = inflater.inflate(R.layout.resideeditorialmenu_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResideeditorialmenuTabletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each assignment to id comes before its lookup, so a break carries the id of the missing view
    // to the throw. For example, if layout_editorial2 is absent, the first nested binding has
    // already been built and is discarded.
    missingId: {
      id = R.id.layout_editorial;
      LinearLayout layoutEditorial = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial == null) {
        break missingId;
      }

      id = R.id.layout_editorial1;
      // Typed as View, because only its existence is checked here; its inner views are left to the
      // nested bind call.
      View layoutEditorial1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial1 == null) {
        break missingId;
      }
      // An exception from this nested bind escapes directly, without the missing-id message this
      // method builds.
      PartEditorialItemType1Binding binding_layoutEditorial1 = PartEditorialItemType1Binding.bind(layoutEditorial1);

      id = R.id.layout_editorial2;
      View layoutEditorial2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial2 == null) {
        break missingId;
      }
      PartEditorialItemType1Binding binding_layoutEditorial2 = PartEditorialItemType1Binding.bind(layoutEditorial2);

      // Throws ClassCastException if the tablet layout's root is not a LinearLayout.
      return new ResideeditorialmenuTabletBinding((LinearLayout) rootView, layoutEditorial,
          binding_layoutEditorial1, binding_layoutEditorial2);
    }
    // Converts the stored numeric id into a resource name, so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
