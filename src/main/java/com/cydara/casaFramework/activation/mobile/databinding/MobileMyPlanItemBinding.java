/*
 * Binds the mobile_my_plan_item layout, a LinearLayout root with a divider and two TextViews,
 * subscription_date and subscription_name. inflate builds the view tree and calls bind, which
 * resolves the three ids in that order. bind either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class MobileMyPlanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * divider is typed as a plain View, so a child of any view class under the divider id is
   * accepted, and only its presence is checked.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView subscriptionDate;

  @NonNull
  public final TextView subscriptionName;

  private MobileMyPlanItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView subscriptionDate, @NonNull TextView subscriptionName) {
    this.rootView = rootView;
    this.divider = divider;
    this.subscriptionDate = subscriptionDate;
    this.subscriptionName = subscriptionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMyPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. If attachToParent is true, parent
   * must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static MobileMyPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_my_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A layout missing subscription_date reports that id even when subscription_name is also
   * missing, since the search stops at the first null lookup.
   */
  @NonNull
  public static MobileMyPlanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subscription_date;
      TextView subscriptionDate = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDate == null) {
        break missingId;
      }

      id = R.id.subscription_name;
      TextView subscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionName == null) {
        break missingId;
      }

      return new MobileMyPlanItemBinding((LinearLayout) rootView, divider, subscriptionDate,
          subscriptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
