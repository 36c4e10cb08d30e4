/*
 * Binds the fragment_mobile_edit_email_first layout, a LinearLayout root, to fields for its back
 * and submit buttons, an email EditText and a message TextView. inflate creates the tree and
 * passes the root to bind. bind finds each child by id and builds the binding only if all four
 * exist. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileEditEmailFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView editMobileNumberMessage;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button submit;

  private FragmentMobileEditEmailFirstBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull TextView editMobileNumberMessage, @NonNull EditText email, @NonNull Button submit) {
    this.rootView = rootView;
    this.back = back;
    this.editMobileNumberMessage = editMobileNumberMessage;
    this.email = email;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileEditEmailFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileEditEmailFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params; the root joins
    // parent below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mobile_edit_email_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileEditEmailFirstBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order back, edit_mobile_number_message, email, submit, and that order
    // decides which id an error names when more than one view is absent.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The mobile number binding looks up this same edit_mobile_number_message id, so both
      // layouts must define it.
      id = R.id.edit_mobile_number_message;
      TextView editMobileNumberMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMobileNumberMessage == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the layout root must be a LinearLayout for
      // the cast.
      return new FragmentMobileEditEmailFirstBinding((LinearLayout) rootView, back,
          editMobileNumberMessage, email, submit);
    }
    // The message carries the resource's full name, for example one ending in id/email when only
    // the email field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
