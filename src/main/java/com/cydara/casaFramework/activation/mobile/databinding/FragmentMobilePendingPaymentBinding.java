/*
 * Binds the fragment_mobile_pending_payment layout, a LinearLayout root with three required
 * children, to typed fields. Inflation goes through inflate into bind. bind finds each child by
 * id, and constructs the binding only if all are present. A missing child ends in a
 * NullPointerException carrying its resource name.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobilePendingPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind's cast requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ListView pendingPaymentListView;

  @NonNull
  public final TextView totalAmount;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private FragmentMobilePendingPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message, @NonNull ListView pendingPaymentListView,
      @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.message = message;
    this.pendingPaymentListView = pendingPaymentListView;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobilePendingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobilePendingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the layout root, not parent. Attachment
    // happens through addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_mobile_pending_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobilePendingPaymentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Lookups go message, pending_payment_list_view, total_amount. With both message and
    // total_amount absent, only message is named.
    missingId: {
      // id is written before each lookup so that a break leaves the failing id in it.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pending_payment_list_view;
      // The result is cast to ListView on assignment, so a mismatched view class under this id
      // throws ClassCastException instead of being reported as missing.
      ListView pendingPaymentListView = ViewBindings.findChildViewById(rootView, id);
      if (pendingPaymentListView == null) {
        break missingId;
      }

      id = R.id.total_amount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // message and totalAmount are both TextView, so swapping them here would compile and bind
      // each field to the other view.
      return new FragmentMobilePendingPaymentBinding((LinearLayout) rootView, message,
          pendingPaymentListView, totalAmount);
    }
    // Converts the id to its resource name for the message; an unknown id throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
