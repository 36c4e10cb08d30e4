/*
 * Binds the activity_update_card_expiry_date layout, whose only required child is a FrameLayout
 * fragment container under a LinearLayout root. Both inflate overloads inflate that layout and
 * hand its root to bind. bind returns an instance only if the container is found and the root is a
 * LinearLayout, and throws otherwise.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class ActivityUpdateCardExpiryDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  private ActivityUpdateCardExpiryDateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateCardExpiryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateCardExpiryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but not attached by the
    // inflater, so root is the layout's own root; attaching afterwards requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_update_card_expiry_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateCardExpiryDateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names the last id looked up.
    int id;
    missingId: {
      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      // With a single lookup, id can only name mobile_fragment_container when the error below is
      // reached; a root that is not a LinearLayout fails at this cast instead.
      return new ActivityUpdateCardExpiryDateBinding((LinearLayout) rootView,
          mobileFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
