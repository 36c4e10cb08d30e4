/*
 * Binds the fragment_mobile_free_trial layout to final fields for its button, message and title.
 * bind looks up the three children by ID and throws, naming the first one not found. Otherwise it
 * builds the binding around the root cast to LinearLayout.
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

public final class FragmentMobileFreeTrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button freeTrialButton;

  @NonNull
  public final TextView freeTrialMessage;

  @NonNull
  public final TextView freeTrialTitle;

  private FragmentMobileFreeTrialBinding(@NonNull LinearLayout rootView,
      @NonNull Button freeTrialButton, @NonNull TextView freeTrialMessage,
      @NonNull TextView freeTrialTitle) {
    this.rootView = rootView;
    this.freeTrialButton = freeTrialButton;
    this.freeTrialMessage = freeTrialMessage;
    this.freeTrialTitle = freeTrialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View as the layout's own root, which bind expects; attaching, if
    // asked for, is done right after.
    View root = inflater.inflate(R.layout.fragment_mobile_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileFreeTrialBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Order matters only for the error: with both free_trial_message and free_trial_title missing,
    // id stops at R.id.free_trial_message and that name is reported.
    missingId: {
      id = R.id.free_trial_button;
      Button freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.free_trial_message;
      TextView freeTrialMessage = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialMessage == null) {
        break missingId;
      }

      id = R.id.free_trial_title;
      TextView freeTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialTitle == null) {
        break missingId;
      }

      // Runs only when all three lookups returned views; the cast to LinearLayout throws
      // ClassCastException if the root is some other type.
      return new FragmentMobileFreeTrialBinding((LinearLayout) rootView, freeTrialButton,
          freeTrialMessage, freeTrialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
