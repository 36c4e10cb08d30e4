/*
 * Binds the activity_in_app_web layout to three typed references: the LinearLayout root, the top
 * bar's nested binding and the fragment container. inflate builds the view tree detached, attaches
 * it when asked and then calls bind, which looks up each required child by id. A missing child
 * leaves the labeled block early, and the tail of bind throws a NullPointerException naming it.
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

public final class ActivityInAppWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MobileNavTopBinding layoutNavTop;

  @NonNull
  public final FrameLayout mobileFragmentContainer;

  /**
   * Private; bind is the only caller.
   */
  private ActivityInAppWebBinding(@NonNull LinearLayout rootView,
      @NonNull MobileNavTopBinding layoutNavTop,
      @NonNull FrameLayout mobileFragmentContainer) {
    this.rootView = rootView;
    this.layoutNavTop = layoutNavTop;
    this.mobileFragmentContainer = mobileFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives correct layout parameters without attaching twice.
    View root = inflater.inflate(R.layout.activity_in_app_web, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppWebBinding bind(@NonNull View rootView) {
    int id;
    // id records which lookup is in progress so the error reports it.
    missingId: {
      id = R.id.layout_nav_top;
      View layoutNavTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavTop == null) {
        break missingId;
      }
      // Any missing child inside the top bar is reported by the nested binding.
      MobileNavTopBinding binding_layoutNavTop = MobileNavTopBinding.bind(layoutNavTop);

      id = R.id.mobile_fragment_container;
      FrameLayout mobileFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityInAppWebBinding((LinearLayout) rootView, binding_layoutNavTop,
          mobileFragmentContainer);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
