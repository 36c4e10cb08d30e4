/*
 * Binds the fragment_mobile_edit_mobile_number_first layout, a LinearLayout root, to fields for
 * its back and submit buttons, a country code TextView, a message TextView and a mobile number
 * EditText. inflate creates the tree and defers to bind. bind looks up the five ids in a fixed
 * order. It either returns a binding holding all of them or throws a NullPointerException naming
 * the first one missing.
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

public final class FragmentMobileEditMobileNumberFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView editMobileNumberMessage;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final Button submit;

  private FragmentMobileEditMobileNumberFirstBinding(@NonNull LinearLayout rootView,
      @NonNull Button back, @NonNull TextView countryCode,
      @NonNull TextView editMobileNumberMessage, @NonNull EditText mobileNumber,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.back = back;
    this.countryCode = countryCode;
    this.editMobileNumberMessage = editMobileNumberMessage;
    this.mobileNumber = mobileNumber;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileEditMobileNumberFirstBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the inflater does not apply the root's own layout attributes, and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileEditMobileNumberFirstBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attachment happens below only on request, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_mobile_edit_mobile_number_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileEditMobileNumberFirstBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searching stops at the first absent view, so if country_code and mobile_number are both
    // missing, id ends at R.id.country_code and the message names only that.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // country_code is bound as a TextView, so the view under this id must be a TextView or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.edit_mobile_number_message;
      TextView editMobileNumberMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMobileNumberMessage == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root must be a LinearLayout for this
      // cast.
      return new FragmentMobileEditMobileNumberFirstBinding((LinearLayout) rootView, back,
          countryCode, editMobileNumberMessage, mobileNumber, submit);
    }
    // getResourceName gives the full resource name of the failed id, so the message points at the
    // exact layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
