/*
 * Binds the dialog_add_debit_method layout. inflate loads it unattached, optionally adds it to a
 * parent, and passes the root to bind, which finds the add and later buttons and the title text in
 * that order. An absent view stops bind with a NullPointerException naming its id; otherwise the
 * private constructor stores the LinearLayout root and all three views.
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

public final class DialogAddDebitMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final Button later;

  @NonNull
  public final TextView title;

  private DialogAddDebitMethodBinding(@NonNull LinearLayout rootView, @NonNull Button add,
      @NonNull Button later, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.later = later;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDebitMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDebitMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-derived layout params but returns
    // the root itself. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_add_debit_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDebitMethodBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // If add was found but later is absent, id holds R.id.later at the break, so the message
      // reports later and title is never looked up.
      id = R.id.later;
      Button later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new DialogAddDebitMethodBinding((LinearLayout) rootView, add, later, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
