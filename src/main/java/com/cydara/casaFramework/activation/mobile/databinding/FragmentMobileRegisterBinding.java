/*
 * Binds the fragment_mobile_register layout, a LinearLayout root with six required children, to
 * typed fields. The children form an activate group and a purchase group, each with a button, a
 * message and a title. inflate passes the new tree to bind. bind checks every child in a fixed
 * order and builds the binding through the private constructor only when all are found. Otherwise
 * it throws with the first absent id's resource name.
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

public final class FragmentMobileRegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activateButton;

  @NonNull
  public final TextView activateMessage;

  @NonNull
  public final TextView activateTitle;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView purchaseMessage;

  @NonNull
  public final TextView purchaseTitle;

  /**
   * Private, so instances exist only through bind, after all six views have been found.
   */
  private FragmentMobileRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull Button activateButton, @NonNull TextView activateMessage,
      @NonNull TextView activateTitle, @NonNull Button purchaseButton,
      @NonNull TextView purchaseMessage, @NonNull TextView purchaseTitle) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.activateMessage = activateMessage;
    this.activateTitle = activateTitle;
    this.purchaseButton = purchaseButton;
    this.purchaseMessage = purchaseMessage;
    this.purchaseTitle = purchaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent while still using parent for
    // layout params. The addView below attaches it, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mobile_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileRegisterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Order is activate_button, activate_message, activate_title, purchase_button,
    // purchase_message, purchase_title. If activate_title and purchase_title are both missing,
    // only activate_title is reported.
    missingId: {
      // Each id is stored before its lookup so that, after a break, id names the view that was not
      // found.
      id = R.id.activate_button;
      // The generic result is cast to Button on assignment, so a view of another class under this
      // id throws ClassCastException, not the missing-view error.
      Button activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.activate_message;
      TextView activateMessage = ViewBindings.findChildViewById(rootView, id);
      if (activateMessage == null) {
        break missingId;
      }

      id = R.id.activate_title;
      TextView activateTitle = ViewBindings.findChildViewById(rootView, id);
      if (activateTitle == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchase_message;
      TextView purchaseMessage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMessage == null) {
        break missingId;
      }

      id = R.id.purchase_title;
      TextView purchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitle == null) {
        break missingId;
      }

      // Four arguments are TextView and two are Button, so a swap in this list would compile yet
      // bind fields to the wrong views.
      return new FragmentMobileRegisterBinding((LinearLayout) rootView, activateButton,
          activateMessage, activateTitle, purchaseButton, purchaseMessage, purchaseTitle);
    }
    // Converts the id into its resource name for the message; an id unknown to these Resources
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
