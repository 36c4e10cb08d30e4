/*
 * Binds the on pager indicator layout, a LinearLayout root with one required ImageView. inflate
 * builds the view tree and optionally adds it to a parent. bind finds the image by id and throws
 * with its resource name when the image is absent.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class PartPagerCircleIndicatorOnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIndicatorOn;

  private PartPagerCircleIndicatorOnBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgIndicatorOn) {
    this.rootView = rootView;
    this.imgIndicatorOn = imgIndicatorOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPagerCircleIndicatorOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPagerCircleIndicatorOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to here. If attachToParent is true
    // and parent is null, addView throws.
    View root = inflater.inflate(R.layout.part_pager_circle_indicator_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPagerCircleIndicatorOnBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Leaving this labelled block through break bypasses the return, and id still names the lookup
    // that failed.
    missingId: {
      id = R.id.img_indicator_on;
      ImageView imgIndicatorOn = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicatorOn == null) {
        break missingId;
      }

      // Reached only after the image lookup succeeds. The cast to LinearLayout throws if the root
      // is another type.
      return new PartPagerCircleIndicatorOnBinding((LinearLayout) rootView, imgIndicatorOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The label and the local both use the name missingId, which Java permits; the message ends
    // with the child's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
