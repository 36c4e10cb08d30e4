/*
 * Binds the four required children of the fragment_forget_customer_id layout (two buttons, an
 * email input and a title) into final fields. inflate builds the layout and delegates to bind.
 * bind looks each child up by ID in a fixed order and returns an instance only when all four are
 * present; otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentForgetCustomerIdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView forgetCustomerIdTitle;

  @NonNull
  public final Button next;

  /**
   * Private so instances exist only through bind, which has already checked each argument.
   */
  private FragmentForgetCustomerIdBinding(@NonNull ConstraintLayout rootView, @NonNull Button back,
      @NonNull EditText emailEditText, @NonNull TextView forgetCustomerIdTitle,
      @NonNull Button next) {
    this.rootView = rootView;
    this.back = back;
    this.emailEditText = emailEditText;
    this.forgetCustomerIdTitle = forgetCustomerIdTitle;
    this.next = next;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgetCustomerIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetCustomerIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens afterwards
    // through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forget_customer_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetCustomerIdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A missing view breaks out of this block with id set to its ID. For instance, with no email
    // input the back check passes, and id equals R.id.email_edit_text when control leaves the
    // block.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.forget_customer_id_title;
      TextView forgetCustomerIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgetCustomerIdTitle == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new FragmentForgetCustomerIdBinding((ConstraintLayout) rootView, back, emailEditText,
          forgetCustomerIdTitle, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
