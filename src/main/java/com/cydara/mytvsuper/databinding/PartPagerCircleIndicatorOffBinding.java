package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cydara.mytvsuper.R;

/**
 * The root LinearLayout is the only view. No children are looked up.
 */
public final class PartPagerCircleIndicatorOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PartPagerCircleIndicatorOffBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPagerCircleIndicatorOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPagerCircleIndicatorOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. It is attached below, once.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.part_pager_circle_indicator_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPagerCircleIndicatorOffBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartPagerCircleIndicatorOffBinding((LinearLayout) rootView);
  }
}
