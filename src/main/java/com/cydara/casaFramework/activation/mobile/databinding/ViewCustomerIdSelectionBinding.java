package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

/**
 * Binding for view_customer_id_selection, one row of MultiCidSelectionView: customer id, platform,
 * subscription and the tick shown on the selected row.
 */
public final class ViewCustomerIdSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customerId;

  @NonNull
  public final TextView platform;

  @NonNull
  public final TextView subscription;

  @NonNull
  public final ImageView tickIcon;

  private ViewCustomerIdSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView customerId, @NonNull TextView platform, @NonNull TextView subscription, @NonNull ImageView tickIcon) {
    this.rootView = rootView;
    this.customerId = customerId;
    this.platform = platform;
    this.subscription = subscription;
    this.tickIcon = tickIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomerIdSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomerIdSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_customer_id_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomerIdSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customer_id;
      TextView customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.platform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.subscription;
      TextView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.tick_icon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      return new ViewCustomerIdSelectionBinding((ConstraintLayout) rootView, customerId, platform, subscription, tickIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
