/*
 * Wraps a two-button dialog layout. inflate loads R.layout.dialog_update_or_change_credit_card and
 * passes the root to bind. bind checks that both the change and update buttons exist under that
 * root, then stores them with the LinearLayout root. A missing button stops binding with a
 * NullPointerException naming its ID.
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

import com.cydara.casaFramework.activation.mobile.R;

public final class DialogUpdateOrChangeCreditCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button change;

  @NonNull
  public final Button update;

  private DialogUpdateOrChangeCreditCardBinding(@NonNull LinearLayout rootView,
      @NonNull Button change, @NonNull Button update) {
    this.rootView = rootView;
    this.change = change;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateOrChangeCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is neither parented nor attached; the caller decides where the view
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateOrChangeCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_or_change_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateOrChangeCreditCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // change is looked up first, so if both buttons are absent the message names change.
      id = R.id.change;
      Button change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // Only after both lookups pass is the root cast to LinearLayout. A root of another type
      // fails here with ClassCastException rather than the missing-view message.
      return new DialogUpdateOrChangeCreditCardBinding((LinearLayout) rootView, change, update);
    }
    // id still holds the last ID assigned before the break, so getResourceName yields its full
    // name, such as the package followed by :id/update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
