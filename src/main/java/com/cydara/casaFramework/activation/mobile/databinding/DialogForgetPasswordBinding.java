/*
 * Binds the dialog_forget_password layout, whose ids are new_password_message, new_password_ok and
 * new_password_title, to typed fields under a LinearLayout root. inflate creates the tree,
 * optionally attaches it to a parent, and delegates to bind, which checks the three ids in that
 * order. An absent view ends bind with a NullPointerException naming it. The private constructor
 * runs only when every lookup succeeded.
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

public final class DialogForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newPasswordMessage;

  @NonNull
  public final Button newPasswordOk;

  @NonNull
  public final TextView newPasswordTitle;

  private DialogForgetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newPasswordMessage, @NonNull Button newPasswordOk,
      @NonNull TextView newPasswordTitle) {
    this.rootView = rootView;
    this.newPasswordMessage = newPasswordMessage;
    this.newPasswordOk = newPasswordOk;
    this.newPasswordTitle = newPasswordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and its layout attributes have no container to
    // apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_forget_password, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForgetPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.new_password_message;
      TextView newPasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordMessage == null) {
        break missingId;
      }

      id = R.id.new_password_ok;
      Button newPasswordOk = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordOk == null) {
        break missingId;
      }

      id = R.id.new_password_title;
      TextView newPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogForgetPasswordBinding((LinearLayout) rootView, newPasswordMessage,
          newPasswordOk, newPasswordTitle);
    }
    // For example, if only new_password_title is absent, the first two lookups succeed and the
    // message ends in package:id/new_password_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
