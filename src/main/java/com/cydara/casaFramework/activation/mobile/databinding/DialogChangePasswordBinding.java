/*
 * Binds the dialog_change_password layout to a LinearLayout root holding two TextViews and one
 * Button. inflate loads the layout unattached, optionally adds it to a parent, then calls bind.
 * bind looks up the message, the ok button and the title in that order. Any absent view aborts
 * with a NullPointerException naming the first absent id, so a returned binding holds no null
 * field.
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

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePasswordMessage;

  @NonNull
  public final Button changePasswordOk;

  @NonNull
  public final TextView changePasswordTitle;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePasswordMessage, @NonNull Button changePasswordOk,
      @NonNull TextView changePasswordTitle) {
    this.rootView = rootView;
    this.changePasswordMessage = changePasswordMessage;
    this.changePasswordOk = changePasswordOk;
    this.changePasswordTitle = changePasswordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // This one-argument form passes no parent, so layout attributes on the root element have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false yields parent-based layout params but returns the
    // inflated root, which bind requires.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.change_password_message;
      TextView changePasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordMessage == null) {
        break missingId;
      }

      id = R.id.change_password_ok;
      Button changePasswordOk = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordOk == null) {
        break missingId;
      }

      id = R.id.change_password_title;
      TextView changePasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTitle == null) {
        break missingId;
      }

      // Reached after all three lookups succeed. Casting to LinearLayout throws ClassCastException
      // if the root element is a different class.
      return new DialogChangePasswordBinding((LinearLayout) rootView, changePasswordMessage,
          changePasswordOk, changePasswordTitle);
    }
    // For example, a layout without change_password_ok gives a message ending in
    // package:id/change_password_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
