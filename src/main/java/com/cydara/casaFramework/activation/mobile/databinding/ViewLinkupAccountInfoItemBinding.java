/*
 * Binds a two-field item layout whose root is a ConstraintLayout. The inflate overloads build the
 * view tree from R.layout.view_linkup_account_info_item and pass it to bind, or bind can wrap a
 * view inflated elsewhere. bind looks up the key TextView and the value AppCompatTextView by ID
 * and stores them together with the root. If either view is absent, it throws a
 * NullPointerException naming the first absent ID, so a returned binding never holds a null view.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ViewLinkupAccountInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountInfoKey;

  @NonNull
  public final AppCompatTextView accountInfoValue;

  private ViewLinkupAccountInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountInfoKey, @NonNull AppCompatTextView accountInfoValue) {
    this.rootView = rootView;
    this.accountInfoKey = accountInfoKey;
    this.accountInfoValue = accountInfoValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinkupAccountInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinkupAccountInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it, and the add is
    // done separately below. When attachToParent is true the parent is dereferenced, so a non-null
    // parent is required in that case.
    View root = inflater.inflate(R.layout.view_linkup_account_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinkupAccountInfoItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.account_info_key;
      TextView accountInfoKey = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoKey == null) {
        break missingId;
      }

      id = R.id.account_info_value;
      AppCompatTextView accountInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type raises
      // ClassCastException here, but only after both child lookups have succeeded.
      return new ViewLinkupAccountInfoItemBinding((ConstraintLayout) rootView, accountInfoKey,
          accountInfoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
