/*
 * Binds the restore-purchase dialog layout to typed view references. inflate builds the tree from
 * R.layout.dialog_restore_purchase and passes its root to bind. bind resolves five required
 * children by ID and keeps them, with the root, in one object whose fields never change. bind can
 * also be called directly on a view inflated elsewhere, and both paths run the same checks. The
 * root must be a LinearLayout and every child must exist; otherwise bind throws instead of
 * returning a binding with null fields.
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

public final class DialogRestorePurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView restorePurchaseMessage1;

  @NonNull
  public final TextView restorePurchaseMessage2;

  @NonNull
  public final TextView restorePurchaseTitle;

  private DialogRestorePurchaseBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button confirm, @NonNull TextView restorePurchaseMessage1,
      @NonNull TextView restorePurchaseMessage2, @NonNull TextView restorePurchaseTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.restorePurchaseMessage1 = restorePurchaseMessage1;
    this.restorePurchaseMessage2 = restorePurchaseMessage2;
    this.restorePurchaseTitle = restorePurchaseTitle;
  }

  /**
   * Declares LinearLayout rather than View as the return type, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: with no parent, the root gets no layout params from one and is
    // added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestorePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false and is done by hand below, so the value passed to bind is always the layout's
    // own root, never the parent.
    View root = inflater.inflate(R.layout.dialog_restore_purchase, parent, false);
    if (attachToParent) {
      // Precondition: passing attachToParent as true requires a non-null parent, because addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestorePurchaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is reassigned before each one. When a view is missing
      // and control breaks out, id still holds the ID that failed.
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.restore_purchase_message_1;
      TextView restorePurchaseMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseMessage1 == null) {
        break missingId;
      }

      id = R.id.restore_purchase_message_2;
      TextView restorePurchaseMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseMessage2 == null) {
        break missingId;
      }

      id = R.id.restore_purchase_title;
      TextView restorePurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchaseTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new DialogRestorePurchaseBinding((LinearLayout) rootView, cancel, confirm,
          restorePurchaseMessage1, restorePurchaseMessage2, restorePurchaseTitle);
    }
    // Turns the failing numeric ID into its resource name for the message. For example, if cancel
    // is found but confirm is not, id is R.id.confirm and the text ends with the package name
    // followed by :id/confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
