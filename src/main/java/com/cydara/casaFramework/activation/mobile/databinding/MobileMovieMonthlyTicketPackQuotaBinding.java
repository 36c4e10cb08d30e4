/*
 * Binds the mobile_movie_monthly_ticket_pack_quota layout, which requires one TextView child under
 * tvod_quota and a LinearLayout root. With only a single view to check, bind throws directly
 * instead of breaking out of a labelled block.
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

public final class MobileMovieMonthlyTicketPackQuotaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvodQuota;

  private MobileMovieMonthlyTicketPackQuotaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvodQuota) {
    this.rootView = rootView;
    this.tvodQuota = tvodQuota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMovieMonthlyTicketPackQuotaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, since the root is added with
   * addView after inflation rather than by the inflater.
   */
  @NonNull
  public static MobileMovieMonthlyTicketPackQuotaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_movie_monthly_ticket_pack_quota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming tvod_quota when that child is absent, and a
   * ClassCastException when the root is not a LinearLayout or the child is not a TextView.
   */
  @NonNull
  public static MobileMovieMonthlyTicketPackQuotaBinding bind(@NonNull View rootView) {
    int id = R.id.tvod_quota;
    TextView tvodQuota = ViewBindings.findChildViewById(rootView, id);
    if (tvodQuota == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MobileMovieMonthlyTicketPackQuotaBinding((LinearLayout) rootView, tvodQuota);
  }
}
