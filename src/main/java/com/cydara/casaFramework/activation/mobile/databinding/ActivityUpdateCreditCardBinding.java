/*
 * Binds the activity_update_credit_card layout, a ConstraintLayout root with one required
 * FrameLayout fragment container. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks the container up by id and either returns an instance holding both views or
 * throws.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityUpdateCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityUpdateCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and returns the layout's root; when
    // attachToParent is true, the root is added to parent here, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_update_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateCreditCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names the last id looked up.
    int id;
    missingId: {
      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, unlike the LinearLayout roots of the other activity
      // bindings here; a mismatch throws ClassCastException at this cast.
      return new ActivityUpdateCreditCardBinding((ConstraintLayout) rootView,
          mobileFragmentContainer);
    }
    // getResourceName returns the full name in package:type/entry form, so the message ends in
    // id/mobile_fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
