/*
 * Gives typed access to the resideeditorialmenu layout: a LinearLayout root holding a
 * layout_editorial LinearLayout and two included sections. Each included section is exposed as its
 * own PartEditorialItemType1Binding rather than as a raw view. bind resolves the plain child
 * first, then each include in turn, building a nested binding for each one as soon as it is found.
 * A missing view ends the lookup with a NullPointerException naming its id.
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
public final class ResideeditorialmenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEditorial;

  @NonNull
  public final PartEditorialItemType1Binding layoutEditorial1;

  @NonNull
  public final PartEditorialItemType1Binding layoutEditorial2;

  /**
   * Called only from bind, after all three views and both nested bindings exist.
   */
  private ResideeditorialmenuBinding(@NonNull LinearLayout rootView,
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
  public static ResideeditorialmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResideeditorialmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; when attachToParent is true, it is added to parent below,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.resideeditorialmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResideeditorialmenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in the order layout_editorial, layout_editorial1, layout_editorial2. If the
    // first include is missing, the second is never looked up, and no nested binding is built.
    missingId: {
      id = R.id.layout_editorial;
      LinearLayout layoutEditorial = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial == null) {
        break missingId;
      }

      id = R.id.layout_editorial1;
      // Found as a plain View, because its children are resolved by the nested binding instead of
      // here.
      View layoutEditorial1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial1 == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind passes straight out of this method and bypasses
      // the missing-id message below.
      PartEditorialItemType1Binding binding_layoutEditorial1 = PartEditorialItemType1Binding.bind(layoutEditorial1);

      id = R.id.layout_editorial2;
      View layoutEditorial2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorial2 == null) {
        break missingId;
      }
      // Both includes share one binding type but are separate views, told apart only by the ids
      // layout_editorial1 and layout_editorial2.
      PartEditorialItemType1Binding binding_layoutEditorial2 = PartEditorialItemType1Binding.bind(layoutEditorial2);

      // The root cast requires a LinearLayout at the top of the layout.
      return new ResideeditorialmenuBinding((LinearLayout) rootView, layoutEditorial,
          binding_layoutEditorial1, binding_layoutEditorial2);
    }
    // id is whichever of the three ids was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
