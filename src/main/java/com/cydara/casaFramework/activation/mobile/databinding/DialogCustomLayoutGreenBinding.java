/*
 * Binds the dialog_custom_layout_green layout to the ids custom_dialog_button,
 * custom_dialog_message and custom_dialog_title under a LinearLayout root. inflate loads that
 * layout, optionally attaches it to a parent, and passes it to bind. bind resolves the ids in
 * order and throws a NullPointerException naming the first absent one. bind checks only the ids
 * and the root's class, not which layout produced the view.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class DialogCustomLayoutGreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button customDialogButton;

  @NonNull
  public final TextView customDialogMessage;

  @NonNull
  public final TextView customDialogTitle;

  private DialogCustomLayoutGreenBinding(@NonNull LinearLayout rootView,
      @NonNull Button customDialogButton, @NonNull TextView customDialogMessage,
      @NonNull TextView customDialogTitle) {
    this.rootView = rootView;
    this.customDialogButton = customDialogButton;
    this.customDialogMessage = customDialogMessage;
    this.customDialogTitle = customDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomLayoutGreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout attributes have no container
    // to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomLayoutGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from DialogCustomLayoutBinding. Attaching still requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_layout_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomLayoutGreenBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.custom_dialog_button;
      Button customDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (customDialogButton == null) {
        break missingId;
      }

      id = R.id.custom_dialog_message;
      TextView customDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (customDialogMessage == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (customDialogTitle == null) {
        break missingId;
      }

      // Reached after all three lookups. A root that is not a LinearLayout fails this cast with
      // ClassCastException.
      return new DialogCustomLayoutGreenBinding((LinearLayout) rootView, customDialogButton,
          customDialogMessage, customDialogTitle);
    }
    // For example, an absent custom_dialog_message yields a message ending in
    // package:id/custom_dialog_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
