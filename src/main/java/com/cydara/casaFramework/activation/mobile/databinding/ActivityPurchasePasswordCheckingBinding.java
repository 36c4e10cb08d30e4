/*
 * Binds the activity_purchase_password_checking layout: a LinearLayout root with an
 * AutoResizeTextView title, an ImageView and a FrameLayout container. These views are found
 * directly, with no nested binding. inflate builds the tree and passes it to bind, which looks up
 * the three children in field order and throws a NullPointerException naming the first one that is
 * absent. A returned holder therefore has all three fields set.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.AutoResizeTextView;

public final class ActivityPurchasePasswordCheckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The title view uses the custom AutoResizeTextView class. A plain TextView under
   * action_bar_title would fail the typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView actionBarTitle;

  @NonNull
  public final ImageView closeImageview;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityPurchasePasswordCheckingBinding(@NonNull LinearLayout rootView,
      @NonNull AutoResizeTextView actionBarTitle, @NonNull ImageView closeImageview,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.closeImageview = closeImageview;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasePasswordCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_purchase_password_checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasePasswordCheckingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run title, then close image, then container. If the title and image are found
    // but the container is not, id holds mobile_fragment_container at the break and the message
    // names it.
    missingId: {
      id = R.id.action_bar_title;
      AutoResizeTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.close_imageview;
      ImageView closeImageview = ViewBindings.findChildViewById(rootView, id);
      if (closeImageview == null) {
        break missingId;
      }

      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      return new ActivityPurchasePasswordCheckingBinding((LinearLayout) rootView, actionBarTitle,
          closeImageview, mobileFragmentContainer);
    }
    // getResourceName maps the int id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
