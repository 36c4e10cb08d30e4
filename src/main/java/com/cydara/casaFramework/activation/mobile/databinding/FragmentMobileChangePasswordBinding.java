/*
 * Holds the root LinearLayout of an inflated fragment_mobile_change_password tree plus five views
 * found below it: a confirm Button, two EditTexts and two ImageViews. The inflate overloads create
 * the tree and hand its root to bind, which resolves each ID in turn and builds the object only
 * when all five exist. A missing view makes bind throw a NullPointerException carrying that ID's
 * resource name, so every public field is non-null.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

@SuppressWarnings("ALL")
public final class FragmentMobileChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final ImageView showNewPassword;

  @NonNull
  public final ImageView showOldPassword;

  private FragmentMobileChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull EditText newPassword, @NonNull EditText oldPassword,
      @NonNull ImageView showNewPassword, @NonNull ImageView showOldPassword) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.showNewPassword = showNewPassword;
    this.showOldPassword = showOldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_change_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with attachToParent true and parent null, addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileChangePasswordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Lookups run in the order confirm, new_password, old_password, show_new_password,
    // show_old_password; the first absent one ends the block and is the one reported.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.show_new_password;
      ImageView showNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (showNewPassword == null) {
        break missingId;
      }

      id = R.id.show_old_password;
      ImageView showOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (showOldPassword == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all five children were found.
      return new FragmentMobileChangePasswordBinding((LinearLayout) rootView, confirm, newPassword,
          oldPassword, showNewPassword, showOldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
