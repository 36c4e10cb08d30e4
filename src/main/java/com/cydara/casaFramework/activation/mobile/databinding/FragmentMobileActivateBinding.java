/*
 * Binds the mobile-activate layout, whose root is a LinearLayout. It exposes two text views, an
 * edit text for the activation code, back and next buttons, and a view named dummyView.
 * Construction always goes through bind, reached directly or from either inflate overload. bind
 * looks up the six ids in field order and throws on the first absent one, so every field of a
 * returned binding is non-null.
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

public final class FragmentMobileActivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activateCodeMessage;

  @NonNull
  public final TextView activateCodeTitle;

  @NonNull
  public final Button back;

  /**
   * Typed as a plain View, so any view class with id dummy_view satisfies the lookup, but only
   * View methods are available without a cast.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final EditText enterTheActivationCode;

  @NonNull
  public final Button next;

  /**
   * Private, so a binding with missing views cannot be built outside bind.
   */
  private FragmentMobileActivateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activateCodeMessage, @NonNull TextView activateCodeTitle,
      @NonNull Button back, @NonNull View dummyView, @NonNull EditText enterTheActivationCode,
      @NonNull Button next) {
    this.rootView = rootView;
    this.activateCodeMessage = activateCodeMessage;
    this.activateCodeTitle = activateCodeTitle;
    this.back = back;
    this.dummyView = dummyView;
    this.enterTheActivationCode = enterTheActivationCode;
    this.next = next;
  }

  /**
   * Returns LinearLayout rather than View, so callers get the root's own type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_activate, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileActivateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order, so the first id in this order is the one reported when several
      // are missing. For example, a layout lacking both activate_code_message and next fails on
      // activate_code_message.
      id = R.id.activate_code_message;
      TextView activateCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (activateCodeMessage == null) {
        break missingId;
      }

      id = R.id.activate_code_title;
      TextView activateCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activateCodeTitle == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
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

      // The root must be a LinearLayout; a root of another type makes this cast throw
      // ClassCastException.
      return new FragmentMobileActivateBinding((LinearLayout) rootView, activateCodeMessage,
          activateCodeTitle, back, dummyView, enterTheActivationCode, next);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
