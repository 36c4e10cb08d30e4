/*
 * Gives typed access to the views of the part_search_manager_tablet layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout without attaching it, attach it by hand
 * if asked, and pass the root to bind. bind finds the three child views by id and builds the
 * instance. If any child is missing, bind throws rather than returning a partly filled object.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class PartSearchManagerTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView imgClose;

  /**
   * Private, so bind is the only path to an instance, and it passes a non-null value for every
   * field.
   */
  private PartSearchManagerTabletBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull EditText etInput, @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etInput = etInput;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSearchManagerTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSearchManagerTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but attaching is done on the next lines, so the root
    // still gets layout parameters from the parent. When attachToParent is true, parent must not
    // be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.part_search_manager_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSearchManagerTabletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a null result leaves id naming the missing
    // view. For example, if et_input is absent, id holds R.id.et_input when the break reaches the
    // throw.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new PartSearchManagerTabletBinding((LinearLayout) rootView, btnClose, etInput,
          imgClose);
    }
    // Turns the numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
