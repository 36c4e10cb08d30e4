/*
 * Holds the root LinearLayout of the fragment_mobile_cpr_input_pin layout and four views below it:
 * two TextViews, an EditText and a Button. The inflate overloads build the tree and hand its root
 * to bind. bind resolves all four IDs in order and builds the object only if each is found;
 * otherwise it throws a NullPointerException that names the first missing ID.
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

@SuppressWarnings("ALL")
public final class FragmentMobileCprInputPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activateCodeTitle;

  /**
   * Stored as found; bind does not change its visibility or text, so any initial state comes from
   * the layout.
   */
  @NonNull
  public final TextView emptyPinError;

  @NonNull
  public final EditText enterTheActivationCode;

  @NonNull
  public final Button next;

  private FragmentMobileCprInputPinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activateCodeTitle, @NonNull TextView emptyPinError,
      @NonNull EditText enterTheActivationCode, @NonNull Button next) {
    this.rootView = rootView;
    this.activateCodeTitle = activateCodeTitle;
    this.emptyPinError = emptyPinError;
    this.enterTheActivationCode = enterTheActivationCode;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileCprInputPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileCprInputPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters and always false for attaching, so the inflater
    // returns the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.fragment_mobile_cpr_input_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileCprInputPinBinding bind(@NonNull View rootView) {
    // id holds the last looked-up ID so a missing view can be reported by name.
    int id;
    // Checks run in the order activate_code_title, empty_pin_error, enter_the_activation_code,
    // next; the first null ends the block.
    missingId: {
      id = R.id.activate_code_title;
      TextView activateCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activateCodeTitle == null) {
        break missingId;
      }

      id = R.id.empty_pin_error;
      TextView emptyPinError = ViewBindings.findChildViewById(rootView, id);
      if (emptyPinError == null) {
        break missingId;
      }

      id = R.id.enter_the_activation_code;
      EditText enterTheActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (enterTheActivationCode == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's root is not a LinearLayout, even
      // with all four children present.
      return new FragmentMobileCprInputPinBinding((LinearLayout) rootView, activateCodeTitle,
          emptyPinError, enterTheActivationCode, next);
    }
    // Builds the message from the ID of the failed lookup, for example a name ending in
    // id/enter_the_activation_code when the EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
