/*
 * Holds typed references into the time dialog layout: a confirm button, the LinearLayout holding
 * the pickers, and a WheelPicker. inflate creates the tree from R.layout.dialog_time and hands its
 * root to bind. bind builds the object only if all three children are found, and otherwise throws
 * with the missing ID.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cydara.casaFramework.activation.mobile.R;

public final class DialogTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final LinearLayout llPickers;

  /**
   * Typed as the library's WheelPicker, so the layout must use that widget class for wp_time, or
   * the assignment in bind fails with a cast error.
   */
  @NonNull
  public final WheelPicker wpTime;

  private DialogTimeBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull LinearLayout llPickers, @NonNull WheelPicker wpTime) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.llPickers = llPickers;
    this.wpTime = wpTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the binding's root is the layout root; the parent only
    // supplies layout params, and attaching happens below only on request.
    View root = inflater.inflate(R.layout.dialog_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // ll_pickers is checked before wp_time, so a layout missing both reports ll_pickers in the
      // exception.
      id = R.id.ll_pickers;
      LinearLayout llPickers = ViewBindings.findChildViewById(rootView, id);
      if (llPickers == null) {
        break missingId;
      }

      id = R.id.wp_time;
      WheelPicker wpTime = ViewBindings.findChildViewById(rootView, id);
      if (wpTime == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException here,
      // after all three lookups have succeeded.
      return new DialogTimeBinding((LinearLayout) rootView, confirm, llPickers, wpTime);
    }
    // Only the first missing ID is reported, because the break leaves the block before later
    // lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
